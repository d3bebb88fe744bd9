// Stand-in for the 3DEXPERIENCE configuration revision factory.
package com.dassault_systemes.plm.configrevision.factory;

import com.dassault_systemes.plm.configrevision.impl.ConfigurationRevisionImpl;

import matrix.db.Context;

public class ConfigurationRevisionFactory {
    public static ConfigurationRevisionFactory getConfigurationRevisionFactory(Context context) {
        return new ConfigurationRevisionFactory();
    }

    public ConfigurationRevisionImpl getConfigurationRevision(Context context, String id) throws Exception {
        return new ConfigurationRevisionImpl(context, id);
    }
}

// Stand-in for the 3DEXPERIENCE configuration revision interface.
package com.dassault_systemes.plm.configrevision.itf;

import java.util.Map;

import matrix.db.Context;

public interface IConfigurationRevision {
    Map<String, ConfigurationRevisionChangeDefinition> getContentChangeBased(Context context) throws Exception;

    boolean computeContent(Context context) throws Exception;
}

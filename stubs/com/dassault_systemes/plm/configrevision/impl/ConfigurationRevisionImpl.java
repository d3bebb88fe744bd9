// Stand-in for the 3DEXPERIENCE configuration revision: the revision stored under its id in the Context's database.
package com.dassault_systemes.plm.configrevision.impl;

import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition;
import com.dassault_systemes.plm.configrevision.itf.IConfigurationRevision;
import com.dassault_systemes.plm.configrevision.itf.RealizedForCPID;

import java.util.Map;

import matrix.db.Context;

public class ConfigurationRevisionImpl implements IConfigurationRevision {
    private final Context.ConfigurationRevision stored;

    public ConfigurationRevisionImpl(Context context, String id) throws Exception {
        stored = context.configurationRevisions.get(id);
        if (stored == null) {
            throw new Exception("no configuration revision " + id);
        }
    }

    @Override
    public Map<String, ConfigurationRevisionChangeDefinition> getContentChangeBased(Context context) {
        return stored.content;
    }

    /** Computes an open revision, which closes it; a closed one can't be computed again. */
    @Override
    public boolean computeContent(Context context) {
        if (!stored.open) {
            return false;
        }
        stored.open = false;
        return true;
    }

    public void updateImpactedInstances(Context context, String changePID, RealizedForCPID.ImpactedElements impacted) {
        stored.impactedInstances.put(changePID, impacted.instancePIDs);
    }
}

// Stand-in for the 3DEXPERIENCE configuration revision tools: queries on the Context's database.
package com.dassault_systemes.plm.configrevision.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ConfigurationRevisionTools {
    public void loadAndCheckChangeActionsAreCompleted(Context context, List<String> changePIDs) throws Exception {
        for (String pid : changePIDs) {
            if (!"Complete".equals(context.changeActionStates.get(pid))) {
                throw new Exception("change action " + pid + " is missing or not completed");
            }
        }
    }

    /** The given PIDs that are configured references: those with a configuration revision. */
    public HashSet<String> retrieveReferenceData(Context context, List<String> rootPIDs) {
        HashSet<String> configured = new HashSet<>();
        for (Context.ConfigurationRevision revision : context.configurationRevisions.values()) {
            if (rootPIDs.contains(revision.referencePID)) {
                configured.add(revision.referencePID);
            }
        }
        return configured;
    }

    /** Reference PID to the ids of its open configuration revisions. */
    public HashMap<String, StringList> findOpenedConfigurationRevision(Context context, HashSet<String> referencePIDs) {
        HashMap<String, StringList> opened = new HashMap<>();
        for (Map.Entry<String, Context.ConfigurationRevision> entry : context.configurationRevisions.entrySet()) {
            Context.ConfigurationRevision revision = entry.getValue();
            if (revision.open && referencePIDs.contains(revision.referencePID)) {
                opened.computeIfAbsent(revision.referencePID, pid -> new StringList()).add(entry.getKey());
            }
        }
        return opened;
    }
}

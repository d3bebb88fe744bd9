// Stand-in for the 3DEXPERIENCE realized changes of one configured root reference, as handed to the realized-changes job.
package com.dassault_systemes.plm.configrevision.itf;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealizedForCPID implements Serializable {
    private final String rootPID;
    private final Set<String> impactingChangeActionsPIDs = new HashSet<>();
    private final Map<String, ImpactedElements> changePIDToImpactedElements = new HashMap<>();

    public RealizedForCPID(String rootPID) {
        this.rootPID = rootPID;
    }

    public String getRootPID() {
        return rootPID;
    }

    public Set<String> getImpactingChangeActionsPIDs() {
        return impactingChangeActionsPIDs;
    }

    public Map<String, ImpactedElements> getChangePIDToImpactedElements() {
        return changePIDToImpactedElements;
    }

    public static class ImpactedElements implements Serializable {
        public final List<String> instancePIDs;

        public ImpactedElements(String... instancePIDs) {
            this.instancePIDs = Arrays.asList(instancePIDs);
        }
    }
}

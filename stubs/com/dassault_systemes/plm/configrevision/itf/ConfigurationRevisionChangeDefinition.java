// Stand-in for the 3DEXPERIENCE definition of a change action in a configuration revision's content.
package com.dassault_systemes.plm.configrevision.itf;

import java.util.Arrays;
import java.util.List;

public class ConfigurationRevisionChangeDefinition {
    public enum ChangeStatus { Explicit, Implicit }

    public ChangeStatus ChangeActionStatus;
    public List<String> listOfImplicitChangeActionPIDs;

    public ConfigurationRevisionChangeDefinition(ChangeStatus status, String... implicitChangeActionPIDs) {
        ChangeActionStatus = status;
        listOfImplicitChangeActionPIDs = Arrays.asList(implicitChangeActionPIDs);
    }
}

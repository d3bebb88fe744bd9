// Does the host's part: stores change actions and a configuration revision in the platform stand-in, then calls the two JPOs.
import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition;
import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition.ChangeStatus;
import com.dassault_systemes.plm.configrevision.itf.RealizedForCPID;

import java.util.HashMap;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Plays the host for both JPOs against the in-memory Context, in the order a real run would take:
 * first the trigger, then the realized-changes update.
 */
public class ConfigRevisionExample {
    public static void main(String[] args) throws Exception {
        Context context = new Context("Creator");
        // Both states must be exactly "Complete". The trigger checks the explicit CA-1 and also
        // the CA-2 it lists as implicit, and the tests show it throws when either is in another
        // state.
        context.changeActionStates.put("CA-1", "Complete");
        context.changeActionStates.put("CA-2", "Complete");
        // "Bike" is the reference PID. The RealizedForCPID built below must carry the same root
        // PID for the update to find this revision.
        Context.ConfigurationRevision revision = new Context.ConfigurationRevision("Bike");
        revision.content.put("CA-1", new ConfigurationRevisionChangeDefinition(ChangeStatus.Explicit, "CA-2"));
        context.configurationRevisions.put("Bike-A.1", revision);

        int result = new ConfigBaselineRevisionTrigger_mxJPO().mxMain(context, new String[] {"Bike-A.1"});
        System.out.println("trigger returned " + result + "; revision still open: " + revision.open);

        RealizedForCPID realized = new RealizedForCPID("Bike");
        realized.getImpactingChangeActionsPIDs().add("CA-2");
        realized.getChangePIDToImpactedElements().put("CA-2", new RealizedForCPID.ImpactedElements("Wheel.1", "Frame.1"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("mapOfDetails", List.of(realized));
        // Only open revisions receive impacted instances. If the trigger closed the revision,
        // nothing is recorded. If it is still open, CA-2 (implicit in CA-1) is recorded as CA-2 →
        // [Wheel.1, Frame.1].
        new ConfigurationRevisionUpdateRealized_mxJPO().cfgRevUpdateRealized(context, JPO.packArgs(map));
        System.out.println("impacted instances recorded on the revision: " + revision.impactedInstances);
    }
}

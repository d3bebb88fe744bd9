/*
 * Tests the trigger with revision computation off. Completed changes pass and leave the revision
 * open, a missing objectId throws, and an explicit or implicit change action that is not Complete
 * stops the trigger with the localized ChangesNotCompleted message. contextWithRevision builds the
 * shared fixture, which ConfigBaselineRevisionComputationTest and
 * ConfigurationRevisionUpdateRealizedTest reuse.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition;
import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition.ChangeStatus;

import java.util.ResourceBundle;

import matrix.db.Context;

import org.junit.Test;

// Runs with CFG_deactivateCfgRevEffComputation unset; ConfigBaselineRevisionComputationTest runs with it set.
public class ConfigBaselineRevisionTriggerTest {
    /** A revision "REV" whose content is the explicit CA-1, with the implicit CA-2, in the given states. */
    static Context contextWithRevision(String explicitState, String implicitState) {
        Context context = new Context("Creator");
        context.changeActionStates.put("CA-1", explicitState);
        context.changeActionStates.put("CA-2", implicitState);
        // The reference PID "REF" is the root PID that ConfigurationRevisionUpdateRealizedTest
        // uses to reach this revision.
        Context.ConfigurationRevision revision = new Context.ConfigurationRevision("REF");
        revision.content.put("CA-1", new ConfigurationRevisionChangeDefinition(ChangeStatus.Explicit, "CA-2"));
        context.configurationRevisions.put("REV", revision);
        return context;
    }

    @Test
    public void completedChangesLeaveTheRevisionOpenWhenComputationIsNotActivated() throws Exception {
        Context context = contextWithRevision("Complete", "Complete");
        // a change action of the content with the Implicit status is not checked
        context.configurationRevisions.get("REV").content.put("CA-3", new ConfigurationRevisionChangeDefinition(ChangeStatus.Implicit));

        // No state is set for CA-3, so the trigger would reject it if checked. The return of 0
        // shows it is skipped.
        assertEquals(0, new ConfigBaselineRevisionTrigger_mxJPO().mxMain(context, new String[] {"REV"}));
        assertTrue(context.configurationRevisions.get("REV").open);
    }

    @Test
    public void noObjectIdThrows() throws Exception {
        try {
            // An empty argument array gives the trigger no objectId to read.
            new ConfigBaselineRevisionTrigger_mxJPO().mxMain(new Context("Creator"), new String[0]);
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("no objectId"));
        }
    }

    @Test
    public void explicitOrImplicitChangeActionNotCompletedStopsTheTrigger() throws Exception {
        // Context.getLocale returns the default locale, and getBundle here also uses the default
        // locale. So both sides read the same text.
        String message = ResourceBundle.getBundle("ConfigurationRevisionStringResource").getString("ConfigRevision.Error.ChangesNotCompleted");
        // Runs two cases: explicit CA-1 in work, then implicit CA-2 in work.
        for (Context context : new Context[] {contextWithRevision("In Work", "Complete"), contextWithRevision("Complete", "In Work")}) {
            try {
                new ConfigBaselineRevisionTrigger_mxJPO().mxMain(context, new String[] {"REV"});
                fail();
            } catch (Exception expected) {
                // The test expects the bundle text exactly, not the tools' own message that names
                // the PID.
                assertEquals(message, expected.getMessage());
            }
        }
    }
}

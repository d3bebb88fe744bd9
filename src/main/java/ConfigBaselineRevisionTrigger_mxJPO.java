/*
 * Validates a configuration revision before its content is computed, with args[0] as the revision
 * object id. It gathers every explicit change action in the revision's change-based content,
 * together with the implicit ones listed under each, and requires all of them to be completed.
 * Content is computed only when the named environment variable is set. It returns 0 on success or
 * skip and 1 when the computation reports failure. Any exception is shown to the user as an MQL
 * notice and rethrown carrying only its message.
 */
import com.dassault_systemes.plm.configrevision.factory.ConfigurationRevisionFactory;
import com.dassault_systemes.plm.configrevision.impl.ConfigurationRevisionTools;
import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition;
import com.dassault_systemes.plm.configrevision.itf.IConfigurationRevision;
import com.dassault_systemes.vplm.config.appservices.interfaces.ConfigTrace;
import com.dassault_systemes.vplm.config.util.ConfigContextUtil;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ConfigBaselineRevisionTrigger_mxJPO {
    
    // this is the name of the environment variable controlling the computation of the configuration revision context effectivity 
	// if the env variable is not set, computation context is skipped and the revision stays in open mode
    public final static String CFG_activateCfgRevEffComputation = "CFG_deactivateCfgRevEffComputation";
    
    public int mxMain(Context context, String[] args) throws Exception {
        // Everything below runs as the named user agent, and try-with-resources restores the
        // caller's context after a return or a throw.
        try (ConfigContextUtil userAgentContextUtil = ConfigContextUtil.switchToUserAgent(context, "ConfigRevisionModeler")) {
        try (ConfigTrace logAgent = ConfigTrace.getInstance("ConfigRevisionModeler")) {
            ConfigTrace.Trace("ConfigRevisionModeler", "context user : " + context.getUser());
            
            try {
                logAgent.trace("Input args : "+ Arrays.asList(args));
                if (args.length == 0)
                    throw new Exception("ConfiguredBaseline revision trigger : no objectId on input");
                
                String strId = args[0];
                IConfigurationRevision cfgRev = ConfigurationRevisionFactory.getConfigurationRevisionFactory(context).getConfigurationRevision(context, strId);
                
                //  to not use twice the same change
                HashSet<String> toCheckChanges=new HashSet<String>();
                
                // The map is keyed by change action id, and only explicit entries are taken. For
                // example, explicit A listing implicit B and C, plus a separate implicit entry D,
                // gives the set {A, B, C}; D is checked only if some explicit entry lists it.
                Map<String, ConfigurationRevisionChangeDefinition> listOfCAIds = cfgRev.getContentChangeBased(context);
                Iterator<String> iterator = listOfCAIds.keySet().iterator();
                while (iterator.hasNext()) {
                    String pid = iterator.next();
                    logAgent.trace("current Change Action : "+pid);
                    ConfigurationRevisionChangeDefinition def = listOfCAIds.get(pid);
                    if (def.ChangeActionStatus==ConfigurationRevisionChangeDefinition.ChangeStatus.Explicit){
                        logAgent.trace("   this Change Action is explicit");
                        toCheckChanges.add(pid);
                        for (int i = 0; i < def.listOfImplicitChangeActionPIDs.size(); i++) {
                            logAgent.trace("      adding also the implicit Change Action : "+def.listOfImplicitChangeActionPIDs.get(i));
                            toCheckChanges.add(def.listOfImplicitChangeActionPIDs.get(i));
                        }
                    }
                }
                
                // check if change action are all completed
                if (toCheckChanges.size()>0){
                    
                    ConfigurationRevisionTools toolsBox = new ConfigurationRevisionTools();
                    // The set is copied because the check takes a List, and HashSet iteration
                    // gives no fixed order.
                    List<String> listChanges=new ArrayList<String>();
                    for (String change : toCheckChanges) {
                        listChanges.add(change);
                    }
                    logAgent.trace("checking if all of the Change Actions are completed");
                    try {
                        // Any exception here, meaning at least one change is not completed or
                        // could not be loaded, is replaced by a localized message, so the original
                        // detail is not kept.
                        toolsBox.loadAndCheckChangeActionsAreCompleted(context, listChanges);
                    } catch (Exception ex) {
                        logAgent.trace("error during the loadAndCheckChangeActionsAreCompleted check");
                        
                        throw new Exception(EnoviaResourceBundle.getProperty(context, "ConfigurationRevisionStringResource", context.getLocale(), "ConfigRevision.Error.ChangesNotCompleted"));
                    }
                }
                
                // computation of context is unactivate, we skip the computeContext and leave the revision open
                boolean unactivate = (System.getenv(CFG_activateCfgRevEffComputation) == null);
                // Returning 0 lets the trigger pass while the revision stays open and its content
                // is not computed.
                if (unactivate){
                    logAgent.trace("unactivate is true, we skip the computeContext");
                    
                    return 0;
                }
                boolean bOK = cfgRev.computeContent(context);
                logAgent.trace("computeContent returns : "+bOK);
                
                // A false result posts a fixed notice but does not throw, so the caller sees only
                // the return code 1.
                if (!bOK){
                    String mqlIn[] = {"CFG : computation failed"};
                    MqlUtil.mqlCommand(context, "notice $1", mqlIn);
                }
                
                return (bOK ? 0 : 1);
                
            } catch (Exception ex) {
                // This also catches the localized exception thrown above, so that message is
                // posted as a notice too. The new exception carries only the message text, without
                // the original cause or stack.
                logAgent.trace("ConfiguredBaseline revision trigger crash", ex);
                String message = ex.getMessage();
                String mqlIn[] = {message};
                MqlUtil.mqlCommand(context,"notice $1", mqlIn);
                
                throw new Exception(message);
            }
        }
        }
    }
}

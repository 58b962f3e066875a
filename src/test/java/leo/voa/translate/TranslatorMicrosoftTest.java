/*
 * Calls TranslatorMicrosoft.translate against StubServer and checks that an answered word comes
 * back as text and an unanswered one as null.
 */
package leo.voa.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import leo.voa.stubs.StubServer;

public class TranslatorMicrosoftTest {

    @Test
    public void answerIsTheStringElementsTextAndAFailureIsNull() throws Exception {
        StubServer.start();
        assertEquals("学生", TranslatorMicrosoft.translate("en", "zh-CHS", "students"));
        // The & in the input must reach the service intact for this answer to come back.
        assertEquals("questions-réponses", TranslatorMicrosoft.translate("en", "fr", "Q&A"));
        assertNull(TranslatorMicrosoft.translate("en", "de", "unknownword"));
    }
}

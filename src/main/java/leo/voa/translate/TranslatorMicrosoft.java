/*
 * Translates text through the Microsoft Translator HTTP service. translate builds a GET url from
 * the app ID, the encoded content and the two language codes, and fetches it with HttpMethod.
 * parseResult then cuts the translated text out of the XML reply.
 */
package leo.voa.translate;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import leo.voa.util.HttpMethod;

public class TranslatorMicrosoft {

    private static final String TRANSLATE_URI = "http://api.microsofttranslator.com/V2/Http.svc/Translate";

    private static final String AppID = "YOUR_MICROSOFT_APP_ID";

    public static String translate(String translateFrom,String translateTo,String content)
    {
        String url = TRANSLATE_URI+"?"
                    +"appId="+AppID+"&text="+URLEncoder.encode(content, StandardCharsets.UTF_8)+
                    "&from="+translateFrom+"&to="+ translateTo;

        // The content is URL-encoded, so '&', '#', '+' and letters beyond ASCII reach the
        // translator as text. Spaces and newlines left in the url are replaced by %20.
        url = url.replace(" ", "%20");
        url = url.replace("\n", "%20");
        String response = HttpMethod.GetResponseFromUrl(url);
        return parseResult(response);
    }

    /**
     * Takes the text between the first '>' and the first "</string>", so "<string
     * xmlns=\"x\">Hola</string>" gives "Hola". A null reply, a missing close tag (index -1) or an
     * empty element all give null.
     */
    private static String parseResult(String response)
    {
        String result = null;

        if(response != null)
        {
            int endIndex = response.indexOf("</string>");
            int beginIndex = response.indexOf(">");

            if(beginIndex+1 < endIndex)
            {
                result = response.substring(beginIndex+1,endIndex);
            }
        }


        return result;
    }

}

/*
 * Holds a page name and its URL in two mutable fields; the two-argument constructor fills both
 * through the setters, and the empty constructor leaves both null.
 */
package leo.voa.englishwebsite;

public class WebPage {
   
    private String webPageName;
    private String webPageUrl;
   
    public WebPage() {
    }

    public WebPage(String webPageName, String webPageUrl) {
 
    this.setWebPageName(webPageName);
    this.setWebPageUrl(webPageUrl);
    }

    public void setWebPageName(String webPageName) {
        this.webPageName = webPageName;
    }

    public String getWebPageName() {
        return webPageName;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }
}

/*
 * Keeps a named, ordered list of WebPage entries in a LinkedList, appended to by addWebPage and
 * read back by position, where index throws for a position outside 0 to size()-1.
 */
package leo.voa.englishwebsite;

import java.util.LinkedList;
import java.util.List;

public class WebPageList {

private List<WebPage> webPageList;
private String listName;
public WebPageList(String listName)
{
this.listName = listName;
webPageList = new LinkedList<WebPage>();
}
public void addWebPage(WebPage webPage)
{
webPageList.add(webPage);
}
public WebPage index(int idx)
{
return this.webPageList.get(idx);
}
public int size()
{
return this.webPageList.size();
}
public void setListName(String listName) {
this.listName = listName;
}
public String getListName() {
return listName;
}

}

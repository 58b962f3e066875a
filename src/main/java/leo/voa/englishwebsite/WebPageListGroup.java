/*
 * Groups named WebPageList objects the way WebPageList groups pages: a LinkedList created by the
 * constructor, appended to by addWebPageList and read by position through index. The list and name
 * accessors are package-private.
 */
package leo.voa.englishwebsite;

import java.util.LinkedList;
import java.util.List;

public class WebPageListGroup {
/// WebPage List management
private List<WebPageList> webPageGroup;
private String groupName;
public WebPageListGroup(String groupName)
{
this.groupName = groupName;
setWebPageGroup(new LinkedList<WebPageList>());
}
/**
 * Replaces the backing list, so later adds and reads go to the list passed here.
 */
void setWebPageGroup(List<WebPageList> webPageGroup) {
this.webPageGroup = webPageGroup;
}
List<WebPageList> getWebPageGroup() {
return webPageGroup;
}
public void addWebPageList(WebPageList webPageList)
{
this.webPageGroup.add(webPageList);
}
public WebPageList index(int idx)
{
return this.webPageGroup.get(idx);
}
public int size()
{
return this.webPageGroup.size();
}
void setGroupName(String groupName) {
this.groupName = groupName;
}
String getGroupName() {
return groupName;
}
}

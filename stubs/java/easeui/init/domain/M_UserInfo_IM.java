/* Stand-in for the EaseUI library (easeui, project code that was not committed): what the app's
 * server tells about an IM (Hyphenate) user: the IM account name, the app user's id, name,
 * avatar and identity. Filled by fastjson from the huanxinUser answer. */
package easeui.init.domain;

import java.io.Serializable;

public class M_UserInfo_IM implements Serializable {

    private static final long serialVersionUID = 1L;

    public String HuanXinName;// 环信名字
    public String id;
    public String name;
    public String headIco;
    public String identity;
}

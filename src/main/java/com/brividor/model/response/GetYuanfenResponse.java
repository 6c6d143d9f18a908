package com.brividor.model.response;

import com.brividor.model.bean.AdapterMemberBean;
import com.brividor.model.bean.HotRemindBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.YuanfenBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetYuanfenResponse implements Serializable {

    /**
     * Fixed serialization ID. Changing it stops previously serialized instances from being read
     * back.
     */
    private static final long        serialVersionUID  = 7454621263994939883L;

    private List<UserBaseBean>    hotDriverViewList;
    private HotRemindBean    hotRemind;
    private List<UserBaseBean> hotViewList;
    private ArrayList<AdapterMemberBean> listGroup;
    private ArrayList<YuanfenBean> listYuanfen;

    private int              pageNum;
    private int              pageSize;
    private int              totalCount;

    /**
     * Stays false unless setLocalData(true) is called.
     */
    private boolean          isLocalData       = false;

    /**
     * @return the hotDriverViewList
     */
    public List<UserBaseBean> getHotDriverViewList() {
        return hotDriverViewList;
    }

    /**
     * @return the hotRemind
     */
    public HotRemindBean getHotRemind() {
        return hotRemind;
    }

    /**
     * @return the hotViewList
     */
    public List<UserBaseBean> getHotViewList() {
        return hotViewList;
    }

    /**
     * @return the listGroup
     */
    public ArrayList<AdapterMemberBean> getListGroup() {
        return listGroup;
    }

    public ArrayList<YuanfenBean> getListYuanfen() {
        return listYuanfen;
    }

    /**
     * @return the pageNum
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @return the isLocalData
     */
    public boolean isLocalData() {
        return isLocalData;
    }

    public void parseThree() {
        // Regroups listYuanfen into listGroup, three items per AdapterMemberBean, then empties and
        // drops listYuanfen. A null or empty list returns early and leaves listGroup unchanged.
        if (listYuanfen == null)
            return;
        int size = listYuanfen.size();
        if (size <= 0)
            return;

        // listGroup is replaced, not appended to, so groups from earlier data are discarded.
        listGroup = new ArrayList<AdapterMemberBean>();
        int b = 0;
        HashMap<String, YuanfenBean> itemMap = null;
        YuanfenBean mb = null;
        AdapterMemberBean bean = null;
        for (int i = 0; i < size; i++) {
            mb = listYuanfen.get(i);
            // The slot is the number of entries the current group already holds, so an item
            // that arrives second in its group goes under "memberMode2_key".
            b = itemMap == null ? 0 : itemMap.size();
            // Null entries are skipped and take no slot, so they leave no gap in the current group.
            if (mb != null) {
                b = b % 3;

                if (bean == null) {
                    itemMap = new HashMap<String, YuanfenBean>();
                    bean = new AdapterMemberBean();
                }

                if (itemMap != null) {
                    if (b == 0) {
                        itemMap.put("memberMode1_key", mb);
                    } else if (b == 1) {
                        itemMap.put("memberMode2_key", mb);
                    } else if (b == 2) {
                        itemMap.put("memberMode3_key", mb);
                    }
                }
                // A group is added once it holds three entries; a trailing group of one or two is
                // added after the loop, so 7 items give 3 groups.
                if (itemMap != null && itemMap.size() == 3) {// 已满三个数据源
                    bean.setItemMap(itemMap);
                    listGroup.add(bean);

                    bean = null;
                    itemMap = null;

                }

            }
        }
        if (bean != null) {
            bean.setItemMap(itemMap);
            listGroup.add(bean);
        }

        // This empties the same list passed to setListYuanfen, so the caller's list is emptied
        // too. Afterwards getListYuanfen returns null and a second call does nothing.
        listYuanfen.clear();
        listYuanfen = null;
    }

    /**
     * @param hotDriverViewList
     *            the hotDriverViewList to set
     */
    public void setHotDriverViewList(List<UserBaseBean> hotDriverViewList) {
        this.hotDriverViewList = hotDriverViewList;
    }

    /**
     * @param hotRemind
     *            the hotRemind to set
     */
    public void setHotRemind(HotRemindBean hotRemind) {
        this.hotRemind = hotRemind;
    }

    /**
     * @param hotViewList
     *            the hotViewList to set
     */
    public void setHotViewList(List<UserBaseBean> hotViewList) {
        this.hotViewList = hotViewList;
    }

    public void setListYuanfen(ArrayList<YuanfenBean> listYuanfen) {
        this.listYuanfen = listYuanfen;
    }

    /**
     * @param isLocalData
     *            the isLocalData to set
     */
    public void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    /**
     * @param pageNum
     *            the pageNum to set
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * @param pageSize
     *            the pageSize to set
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @param totalCount
     *            the totalCount to set
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}

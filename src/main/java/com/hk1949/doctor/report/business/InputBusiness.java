/*
 * Static helpers that match DictPhysicalItem entries to groups by item group code and test whether
 * an item has a result. An item counts as entered when its qualitative result is not null, not
 * empty and not "null" in any letter case, or when its quantity result is non-null. hasInputed,
 * filterByGroup and removeAllNotInputedItem build on that test and on group matching, and
 * classifyByGroup buckets a whole list by group.
 */
package com.hk1949.doctor.report.business;

import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InputBusiness {
    /**
     * 某个体征组中是否有已输入结果的项
     *
     * @param physicalGroup
     * @param inputedItems
     * @return
     */
    public static boolean hasInputed(DictPhysicalGroup physicalGroup, List<DictPhysicalItem> inputedItems) {
        // A null group or list gives false. Otherwise this returns true at the first item of the
        // group that has a result.
        if (physicalGroup == null || inputedItems == null) {
            return false;
        }

        for (int i = 0; i < inputedItems.size(); i++) {
            DictPhysicalItem dictPhysicalItem = inputedItems.get(i);

            if (isBelongGroup(dictPhysicalItem, physicalGroup)) {
                if (hasItemInputed(dictPhysicalItem)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 某个体征项是否属于某个体征组
     *
     * @param item
     * @param physicalGroup
     * @return
     */
    private static boolean isBelongGroup(DictPhysicalItem item, DictPhysicalGroup physicalGroup) {
        if (item == null || physicalGroup == null) {
            return false;
        }

        return StringUtil.equals(item.getItemGroupCode(), physicalGroup.getItemGroupCode());
    }

    /**
     * 筛选属于某个体征组的输入项
     *
     * @param allInputedItems
     * @param physicalGroup
     * @return
     */
    public static List<DictPhysicalItem> filterByGroup(List<DictPhysicalItem> allInputedItems, DictPhysicalGroup physicalGroup) {
        List<DictPhysicalItem> itemsOfGroup = new ArrayList<>();

        // Keeps input order. The list itself must be non-null, but null elements are skipped by
        // isBelongGroup.
        for (int i = 0; i < allInputedItems.size(); i++) {
            DictPhysicalItem dictPhysicalItem = allInputedItems.get(i);
            if (isBelongGroup(dictPhysicalItem, physicalGroup)) {
                itemsOfGroup.add(dictPhysicalItem);
            }
        }

        return itemsOfGroup;
    }

    /**
     * 是否此指标输入了结果
     *
     * @param inputedItems
     * @return
     */
    private static boolean hasItemInputed(DictPhysicalItem inputedItems) {
        if (inputedItems == null) {
            return false;
        }

        return !isNullString(inputedItems.getQualitativeResult()) || inputedItems.getQuantityResult() != null;
    }

    private static boolean isNullString(String str) {
        // For example, "Null" uppercases to "NULL" and counts as empty, as do null and "".
        return str == null || "".equals(str) || "NULL".equals(str.toUpperCase());
    }

    /**
     * 对DictPhysicalItem结果集进行分类
     */
    public static Map<DictPhysicalGroup, List<DictPhysicalItem>> classifyByGroup(List<DictPhysicalItem> dictPhysicalItems) {
        Map<DictPhysicalGroup, List<DictPhysicalItem>> maps = new HashMap<>();
        // A null list yields no groups, so the item loop below is never reached and an empty map
        // comes back.
        List<DictPhysicalGroup> groups = getAllGroupsFromItems(dictPhysicalItems);

        for (int i = 0; i < groups.size(); i++) {
            DictPhysicalGroup group = groups.get(i);
            List<DictPhysicalItem> items = new ArrayList<>();

            for (int j = 0; j < dictPhysicalItems.size(); j++) {
                DictPhysicalItem item = dictPhysicalItems.get(j);
                // Unlike isBelongGroup, this compares codes directly, so every item must carry a
                // non-null group code. The cost is groups times items.
                if (item.getItemGroupCode().equals(group.getItemGroupCode())) {
                    items.add(item);
                }
            }

            maps.put(group, items);
        }

        return maps;
    }

    /**
     * 从DictPhysicalItem集合中过滤出DictPhysicalGroup集合
     *
     * @param dictPhysicalItems
     * @return
     */
    private static List<DictPhysicalGroup> getAllGroupsFromItems(List<DictPhysicalItem> dictPhysicalItems) {
        Set<DictPhysicalGroup> groups = new HashSet<>();

        if (dictPhysicalItems != null) {
            for (int i = 0; i < dictPhysicalItems.size(); i++) {
                DictPhysicalItem item = dictPhysicalItems.get(i);
                DictPhysicalGroup group = new DictPhysicalGroup();
                group.setItemGroupCode(item.getItemGroupCode());
                group.setItemGroupName(item.getItemGroupName());
                group.setClinicalType(item.getClinicalType());
                group.setClinicalName(item.getClinicalName());

                // One group object is built per item. The set collapses them into distinct groups
                // only as far as DictPhysicalGroup's equals and hashCode allow, and the groups
                // come back in hash order.
                groups.add(group);
            }
        }

        return new ArrayList<>(groups);
    }


    /**
     * 去掉所有没输入过的体征项
     *
     * @param dictPhysicalItems
     * @return
     */
    public static List<DictPhysicalItem> removeAllNotInputedItem(List<DictPhysicalItem> dictPhysicalItems){
        List<DictPhysicalItem> inputeditems = new ArrayList<>();

        // Keeps order and drops null entries, since hasItemInputed treats null as not entered. The
        // list itself must be non-null.
        for (int i = 0; i < dictPhysicalItems.size(); i++) {
            DictPhysicalItem item = dictPhysicalItems.get(i);

            if (hasItemInputed(item)) {
                inputeditems.add(item);
            }
        }

        return inputeditems;
    }
}

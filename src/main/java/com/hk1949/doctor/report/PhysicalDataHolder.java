/*
 * Keeps one process-wide set of DictPhysicalItem entries behind static methods. addAdd merges a
 * list in and ignores null, getAll hands back a new list of the current entries, and clear empties
 * the set. Both addAdd and getAll log every held item under the "O_O" tag as a side effect.
 */
package com.hk1949.doctor.report;

import android.util.Log;

import com.hk1949.doctor.bean.DictPhysicalItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PhysicalDataHolder {
    private static Set<DictPhysicalItem> dictPhysicalItems = new UpdateHashSet<>();

    public static void addAdd(List<DictPhysicalItem> items){
        if (items == null){
            return;
        }

        dictPhysicalItems.addAll(items);

        print();
    }

    public static List<DictPhysicalItem> getAll(){
        print();

        return new ArrayList<>(dictPhysicalItems);
    }

    public static void clear(){
        dictPhysicalItems.clear();
    }

    private static void print(){
        Log.i("O_O", "--------------------------------------------------");
        Iterator<DictPhysicalItem> iterator = dictPhysicalItems.iterator();
        while (iterator.hasNext()){
            Log.i("O_O", "    " + iterator.next().toString());
        }
    }
}

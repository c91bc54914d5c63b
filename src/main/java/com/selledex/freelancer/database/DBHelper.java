/*
 * Wraps LitePal's DataSupport calls for three record types (IM users, shown jobs and recent
 * contacts), all keyed by a userId column. The add methods act as upserts: they insert when no row
 * has the id and update when exactly one does. The find and check methods query by the same key.
 * The delete and print methods clear or log whole tables.
 */
package com.selledex.freelancer.database;

import android.util.Log;

import java.util.List;

import org.litepal.crud.DataSupport;

//  数据库操作工具类


public class DBHelper {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static DBHelper instance = new DBHelper();

    public static DBHelper getInstance(){
        return instance;
    }

    // 添加IMUser
    public void addIMUser(IMUser imUser){
        if (imUser != null){
            // The count decides the path: 0 saves a new row, and 1 overwrites every row with this
            // userId using the object's fields. With 2 or more matches the table is left
            // unchanged. A null argument does nothing.
            int result = DataSupport.where("userId = ?",imUser.getUserId()).count(IMUser.class);
            if (result == 0){
                imUser.save();
            }else if (result == 1){
                imUser.updateAll("userId = ?",imUser.getUserId());
            }
        }
    }

    // 添加IMShowJob
    public void addShowJob(IMShowJob showJob){
        if (showJob != null){
            // Same upsert rule as addIMUser: insert on 0 matches, update on exactly 1, and do
            // nothing on more.
            int result = DataSupport.where("userId = ?",showJob.getUserId()).count(IMShowJob.class);
            if (result == 0){
                showJob.save();
            }else if (result == 1){
                showJob.updateAll("userId = ?",showJob.getUserId());
            }
        }
    }

    // 添加RecentContact
    public void addRecentContact(RecentContact contact){
        if (contact != null){
            // Same upsert rule again, applied to the recent contacts table.
            int result = DataSupport.where("userId = ?",contact.getUserId()).count(RecentContact.class);
            if (result == 0){
                contact.save();
            }else if (result == 1){
                contact.updateAll("userId = ?",contact.getUserId());
            }
        }
    }


    // 查询IMUser
    public IMUser findIMUser(String userId){
        // When several rows share the userId, only the first one returned is used. An empty result
        // gives null, so callers must check for it.
        List<IMUser> imUsers = DataSupport.where("userId = ?",userId).find(IMUser.class);
        if (imUsers != null && imUsers.size() != 0){
            return imUsers.get(0);
        }else {
            return null;
        }
    }

    // 查询IMShowJob
    public IMShowJob findJob(String userId){
        List<IMShowJob> jobs = DataSupport.where("userId = ?",userId).find(IMShowJob.class);
        if (jobs != null && jobs.size() != 0){
            return jobs.get(0);
        }else {
            return null;
        }
    }


    // 判断IMUser是否已存在数据库中
    public boolean isInIMUser(String userId){
        // Fetches the full matching rows only to test whether the list is non-empty.
        List<IMUser> imUsers = DataSupport.where("userId = ?",userId).find(IMUser.class);
        if (imUsers != null && imUsers.size() != 0){
            return true;
        }else {
            return false;
        }
    }


    // 判断是否存在最近联系人
    public boolean isInRecentContact(String userId){
        List<RecentContact> list = DataSupport.where("userId = ?",userId).find(RecentContact.class);
        if (list != null && list.size() != 0){
            return true;
        }else {
            return false;
        }
    }

    // 删除最近联系人
    public void deleteRecentContact(String userId){
        // 判断是否存在
        if (isInRecentContact(userId)){
            // Removes every row with this userId, not just the first. The existence check above
            // only skips the delete when there is nothing to remove.
            DataSupport.deleteAll(RecentContact.class,"userId = ?",userId);
        }
    }

    // 删除所有IMUser
    public void deleteAllIMUsers(){
        DataSupport.deleteAll(IMUser.class);
    }

    // 删除所有最近联系人
    public void deleteAllRecentContacts(){
        DataSupport.deleteAll(RecentContact.class);
    }

    // 输出所有IMUser
    public void printAllIMUsers(){
        // Logs at error level so the dump stands out in logcat. Each user prints as three lines:
        // id, name and avatar.
        List<IMUser> imUsers = DataSupport.findAll(IMUser.class);
        for (IMUser imUser : imUsers){
            Log.e("IMUsers","id:" + imUser.getUserId() + "\nname:" + imUser.getName() + "\navatar:" + imUser.getAvatar());
        }
    }

    // 输出所有最近联系人
    public void printAllRecentContact(){
        List<RecentContact> list = DataSupport.findAll(RecentContact.class);
        for (RecentContact contact : list){
            Log.e("最近联系人",contact.getUserId());
        }
    }


}

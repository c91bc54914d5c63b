/*
 * Holds a response: a text code plus a result that pairs a BaseInfo with a list of BossJobInfo
 * entries, each a Job plus a job URL. The nested classes are inner classes, not static ones, so
 * each instance keeps a reference to its enclosing object and must be created through one.
 * Serializing an entry also serializes its enclosing objects.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.List;

public class BossInfoData implements Serializable {

    /**
     * Kept as a String, so it is compared as text.
     */
    private String code;
    private BossInfoDataEntity result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BossInfoDataEntity getResult() {
        return result;
    }

    public void setResult(BossInfoDataEntity result) {
        this.result = result;
    }

    public class BossInfoDataEntity implements Serializable {

        private BaseInfo userInfo;
        private List<BossJobInfo> bossJobInfos;

        public BaseInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(BaseInfo userInfo) {
            this.userInfo = userInfo;
        }

        public List<BossJobInfo> getBossJobInfos() {
            return bossJobInfos;
        }

        public void setBossJobInfos(List<BossJobInfo> bossJobInfos) {
            this.bossJobInfos = bossJobInfos;
        }

        public class BossJobInfo implements Serializable {

            /**
             * The field is named Jobs with a capital J and is reached through getJobs and setJobs;
             * it holds a single Job.
             */
            private Job Jobs;
            private String jobUrl;

            public Job getJobs() {
                return Jobs;
            }

            public void setJobs(Job jobs) {
                Jobs = jobs;
            }

            public String getJobUrl() {
                return jobUrl;
            }

            public void setJobUrl(String jobUrl) {
                this.jobUrl = jobUrl;
            }
        }
    }
}

/*
 * Holds one response's status code and a ResultEntity with two lists: banner entries and job
 * categories. Each category carries a selected flag beside its name, picture and URL.
 * clearSelectState sets every flag in the list to false, and setSelected on one category then
 * leaves it the only one marked. The nested classes are static and Serializable, so the whole tree
 * serializes together.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页顶部：轮播图与分类导航
 */
public class HomepageTopData implements Serializable {

    private String code;
    private ResultEntity result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * Either list may be null; only clearSelectState checks for that.
     */
    public static class ResultEntity implements Serializable {
        private List<BannerInfo> banners;
        private List<JobCategory> jobCategories;

        public List<BannerInfo> getBanners() {
            return banners;
        }

        public void setBanners(List<BannerInfo> banners) {
            this.banners = banners;
        }

        public List<JobCategory> getJobCategories() {
            return jobCategories;
        }

        public void setJobCategories(List<JobCategory> jobCategories) {
            this.jobCategories = jobCategories;
        }

        /**
         * 取消所有分类的选中状态
         */
        public void clearSelectState() {
            // A null category list is skipped, so the call does nothing before the list is set.
            if (jobCategories != null) {
                // For three categories with the second selected, all three end false; the list
                // itself is not changed.
                for (JobCategory category : jobCategories) {
                    category.setSelected(false);
                }
            }
        }

        public static class BannerInfo implements Serializable {
            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        public static class JobCategory implements Serializable {
            private String jobName;
            private String jobPic;
            private String jobCategoryUrl;
            /**
             * A primitive, so a category starts unselected unless setSelected(true) is called.
             */
            private boolean selected;

            public String getJobName() {
                return jobName;
            }

            public void setJobName(String jobName) {
                this.jobName = jobName;
            }

            public String getJobPic() {
                return jobPic;
            }

            public void setJobPic(String jobPic) {
                this.jobPic = jobPic;
            }

            public String getJobCategoryUrl() {
                return jobCategoryUrl;
            }

            public void setJobCategoryUrl(String jobCategoryUrl) {
                this.jobCategoryUrl = jobCategoryUrl;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}

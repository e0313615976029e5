package com.norvivel.app.part.entity;

import java.util.List;

/**
 * 兼职精选列表。
 */
public class PartHotInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String jobDetailId;
        private String jobIcon;
        private String jobTitle;
        private String salary;
        private String settlementType;
        private String workArea;

        public String getJobDetailId() {
            return jobDetailId;
        }

        public void setJobDetailId(String jobDetailId) {
            this.jobDetailId = jobDetailId;
        }

        public String getJobIcon() {
            return jobIcon;
        }

        public void setJobIcon(String jobIcon) {
            this.jobIcon = jobIcon;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getSettlementType() {
            return settlementType;
        }

        public void setSettlementType(String settlementType) {
            this.settlementType = settlementType;
        }

        public String getWorkArea() {
            return workArea;
        }

        public void setWorkArea(String workArea) {
            this.workArea = workArea;
        }
    }
}

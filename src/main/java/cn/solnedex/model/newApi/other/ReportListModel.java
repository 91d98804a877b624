/*
 * Report list reply: code and message at the top, and data wrapping a list of ListBean reports.
 * Each class pairs public fields with getters and setters that only read or assign them, so every
 * value keeps the form the JSON sent.
 */
package cn.solnedex.model.newApi.other;

import java.util.List;

public class ReportListModel {
    public String code;
    public DataBean data;
    public String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only wraps the list, matching JSON shaped as data: { list: [...] }.
     */
    public static class DataBean {
        /**
         * Nothing initializes list, so it is null when the reply lacks the key.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One report: who sent it (real name, mobile), its text and its time.
         */
        public static class ListBean {
            /**
             * mobile is text, keeping any leading plus sign or zeros.
             */
            public String mobile;
            public String realName;
            public String reportBody;
            /**
             * A plain String: no date parsing happens here, so any time format passes through as
             * sent.
             */
            public String reportTime;

            public String getMobile() {
                return mobile;
            }

            public String getRealName() {
                return realName;
            }

            public String getReportBody() {
                return reportBody;
            }

            public String getReportTime() {
                return reportTime;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setReportBody(String reportBody) {
                this.reportBody = reportBody;
            }

            public void setReportTime(String reportTime) {
                this.reportTime = reportTime;
            }
        }
    }
}

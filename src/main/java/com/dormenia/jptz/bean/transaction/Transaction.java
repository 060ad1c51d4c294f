/*
 * Describes one project's transactions: projectId, name, raiseCurrency, a list of NetValuesBean
 * points and a list of OrdersBean entries. Each net value pairs an amount string with an
 * assignDate string. Each order has a long id, ints type and statusVal, appointAmount and
 * createTime strings, and a continuration flag. The class is marked as a HalResource.
 */
package com.dormenia.jptz.bean.transaction;

import ch.halarious.core.HalResource;

import java.util.List;

public class Transaction implements HalResource {
    private long projectId;
    private String name;
    private String raiseCurrency;
    private List<NetValuesBean> netValues;
    private List<OrdersBean> orders;

    public long getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public String getRaiseCurrency() {
        return raiseCurrency;
    }

    public List<NetValuesBean> getNetValues() {
        return netValues;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public static class NetValuesBean {
        private String amount;
        private String assignDate;

        public String getAmount() {
            return amount;
        }

        public String getAssignDate() {
            return assignDate;
        }
    }

    public static class OrdersBean {
        private long id;
        /**
         * type and statusVal are plain ints, and nothing here defines their values.
         */
        private int type;
        private int statusVal;
        private String appointAmount;
        private String createTime;
        private boolean continuration;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatusVal() {
            return statusVal;
        }

        public String getAppointAmount() {
            return appointAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isContinuration() {
            return continuration;
        }
    }
}

/*
 * Request body naming an event, a planner by int id and name, a user name, and customers, each
 * with a long id and a name.
 */
package com.dormenia.jptz.bean.event;

import java.util.List;

public class EnrollEventParam {
    private String eventId;
    /**
     * plannerId is an int while customer ids are longs, so each keeps its own value range.
     */
    private int plannerId;
    private String plannerName;
    private String userName;
    private List<CustomersBean> customers;

    public EnrollEventParam(String eventId, int plannerId, String plannerName, String userName, List<CustomersBean> customers) {
        this.eventId = eventId;
        this.plannerId = plannerId;
        this.plannerName = plannerName;
        this.userName = userName;
        this.customers = customers;
    }

    public static class CustomersBean {
        private long customerId;
        private String name;

        public CustomersBean(long customerId, String name) {
            this.customerId = customerId;
            this.name = name;
        }
    }
}

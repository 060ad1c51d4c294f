/*
 * Startup payload read as one piece: the current user, banners, a service phone, several text
 * settings, profit allocations, boolean switches and a links block. There are no setters, so each
 * instance reflects a single response as it was read.
 */
package com.dormenia.jptz.bean.init;

import com.dormenia.jptz.bean.home.Banner;
import com.dormenia.jptz.bean.user.User;

import java.util.List;

public class Init {
    private User user;
    private List<Banner> banners;
    private PhoneBean phone;
    private String riskLevelMismatching;
    private String investorDoubleRecord;
    private String eventHost;
    private String projectType;
    private String info;
    /**
     * Typed as Object, so its shape depends on whatever fills it in, and callers must inspect or
     * cast it before use.
     */
    private Object projectEvent;
    private List<ProfitAllots> profitAllots;
    private boolean customerService;
    private boolean ybRun;
    private boolean puboffered;
    private boolean jevent;
    /**
     * Links block whose entries each wrap a single href, in the manner of a HAL _links section.
     */
    private LinksBean _links;

    public User getUser() {
        return user;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public PhoneBean getPhone() {
        return phone;
    }

    public String getRiskLevelMismatching() {
        return riskLevelMismatching;
    }

    public String getInvestorDoubleRecord() {
        return investorDoubleRecord;
    }

    public String getEventHost() {
        return eventHost;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getInfo() {
        return info;
    }

    public Object getProjectEvent() {
        return projectEvent;
    }

    public List<ProfitAllots> getProfitAllots() {
        return profitAllots;
    }

    public boolean isCustomerService() {
        return customerService;
    }

    public boolean isYbRun() {
        return ybRun;
    }

    public boolean isPuboffered() {
        return puboffered;
    }

    public boolean isJevent() {
        return jevent;
    }

    public LinksBean get_links() {
        return _links;
    }

    public static class PhoneBean {
        private String servicePhone400;

        public String getServicePhone400() {
            return servicePhone400;
        }
    }

    /**
     * Has fields only for the user and homeProjects links. Any other link name in the response has
     * no field to land in.
     */
    public static class LinksBean {
        private HrefBean user;
        private HrefBean homeProjects;

        public HrefBean getUser() {
            return user;
        }

        public HrefBean getHomeProjects() {
            return homeProjects;
        }
    }

    /**
     * The single href string that both links use.
     */
    public static class HrefBean {
        private String href;

        public String getHref() {
            return href;
        }
    }
}

/*
 * Full detail of one project, read as a HAL resource and also Serializable, so an instance can be
 * stored or passed whole. A project can hold terms, and each TermsBean carries its own term id,
 * stage project id, code, name and two status codes, separate from the project's own saleStatus.
 */
package com.dormenia.jptz.bean.product;

import ch.halarious.core.HalResource;

import java.io.Serializable;
import java.util.List;

public class ProductDetailResource implements HalResource, Serializable {
    private long projectId;
    private String code;
    private String name;
    private int rootType;
    private int saleStatus;
    private boolean openProject;
    private String salesOrganization;
    private String investMin;
    private String minAddAmount;
    private String raiseCurrency;
    /**
     * Two string forms of the raise currency, kept side by side next to raiseCurrency.
     */
    private String raiseCurrencyCH;
    private List<TermsBean> terms;

    public long getProjectId() {
        return projectId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getRootType() {
        return rootType;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public boolean isOpenProject() {
        return openProject;
    }

    public String getSalesOrganization() {
        return salesOrganization;
    }

    public String getInvestMin() {
        return investMin;
    }

    public String getMinAddAmount() {
        return minAddAmount;
    }

    public String getRaiseCurrency() {
        return raiseCurrency;
    }

    public String getRaiseCurrencyCH() {
        return raiseCurrencyCH;
    }

    public List<TermsBean> getTerms() {
        return terms;
    }

    /**
     * Must be Serializable as well: serializing the outer object writes every element of terms,
     * and a non-serializable element would throw NotSerializableException.
     */
    public static class TermsBean implements Serializable {
        private long termId;
        private long stageProjectId;
        private String term;
        private String projectCode;
        private String projectName;
        private int projectStatus;
        private int termSaleStatus;

        public long getTermId() {
            return termId;
        }

        public long getStageProjectId() {
            return stageProjectId;
        }

        public String getTerm() {
            return term;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getProjectStatus() {
            return projectStatus;
        }

        public int getTermSaleStatus() {
            return termSaleStatus;
        }
    }
}

/*
 * One page of products from a HAL response, together with its Page information.
 */
package com.dormenia.jptz.bean.product;

import ch.halarious.core.HalEmbedded;
import ch.halarious.core.HalResource;

import com.dormenia.jptz.bean.Page;

import java.util.ArrayList;
import java.util.List;

public class ProductResource implements HalResource {
    /**
     * Filled from the resource's embedded section. It starts as an empty ArrayList before anything
     * is read in.
     */
    @HalEmbedded
    private List<Product> projects = new ArrayList<>();
    private Page page;

    public List<Product> getProjects() {
        return projects;
    }

    public Page getPage() {
        return page;
    }
}

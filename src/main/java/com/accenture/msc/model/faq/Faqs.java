/*
 * Top-level FAQ container that lists the categories, with a page title that falls back to the
 * faq_title_page string.
 */
package com.accenture.msc.model.faq;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class Faqs {
    private List<FaqCategory> faqList = new ArrayList<>();
    private String name;

    public static String getTitle(Faqs faqs){
        return faqs == null ? MscApplication.getInstance().getString(R.string.faq_title_page): faqs.getName();
    }

    public List<FaqCategory> getFaqList() {
        return faqList;
    }

    /**
     * On the first call with no name set, caches the fallback title in name. After setName(null),
     * the next call loads the fallback again.
     */
    public String getName() {
        if(name == null){
            name = MscApplication.getInstance().getString(R.string.faq_title_page);
        }
        return name;
    }

    public void setFaqList(List<FaqCategory> faqList) {
        this.faqList = faqList;
    }

    public void setName(String name) {
        this.name = name;
    }
}

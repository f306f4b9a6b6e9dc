package com.norvitix.hamim.partnership.helpers;

/**
 * One partner as Gson reads it from the raw partnership resource. icon names a drawable and
 * description names a string resource.
 */
public class PartnershipModel {

    private String name;
    private String icon;
    private String description;
    private Link[] links;

    /**
     * A link button: type picks the button, url is what it opens.
     */
    public static class Link {
        public String type;
        public String url;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public Link[] getLinks() {
        return links;
    }
}

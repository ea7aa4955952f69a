/*
 * Turns the HTML of a delayed-bag file page into one serializable record of passenger details plus
 * a WTfileBag entry per bag. The constructor does all the work. It first decides NoMatch from
 * marker strings and a red, bold error block. On a match it counts bags from numbered status
 * headers, then fills tag numbers, personal, contact and per-bag details, each from a section that
 * starts at a fixed marker string. An optional second page in another language supplies the error
 * message and localized status texts, while several fields get a fixed placeholder instead of page
 * data. Any parse failure turns the record into a no-match with a generic message.
 */
package com.torvitec.fmblite.entity;

import android.util.Log;

import com.torvitec.fmblite.utility.Utility;

import java.io.Serializable;

/**
 * Serializable covers the whole object graph, so serializing a record with bags also needs
 * WTfileBag to be Serializable.
 */
public class WTfile implements Serializable {
    private WTfileBag[] bag_list;
    private String creation_date;
    private String file_carrier;
    private String flightDetails;
    private String pax_email1;
    private String pax_email2;
    private String pax_homePhone1;
    private String pax_homePhone2;
    private String pax_initials;
    private String pax_mobile1;
    private String pax_mobile2;
    private String pax_name;
    private String pax_permanent_address;
    private String pax_tempPhone1;
    private String pax_tempPhone2;
    private String pax_temporary_address;
    private String routing;
    private String wt_file_code;
    /**
     * Starts at 0 and is raised only by the constructor's counting loop. It sizes bag_list and
     * bounds each of the three per-bag loops.
     */
    private int bags_number = 0;
    /**
     * Placeholder text stored in fields this version does not read from the page: addresses, home
     * phones, bag dates, and the status text of every bag after the first.
     */
    private String demoString = "* FULL APP ONLY FEATURE *";
    /**
     * When true, only TransactionResultMsg is reliable. Other fields may be null, or partly filled
     * if parsing failed midway.
     */
    private boolean NoMatch = false;
    private String TransactionResultMsg;
    /**
     * Summary built as tag number, short status and " - " for each bag, so two bags give "T1
     * LOCATED - T2 * FULL APP ONLY * - ", including the trailing separator.
     */
    private String BagsShortData;
    private String language;

    /**
     * Overwrites the summary that the constructor built from the bag list.
     */
    public void setBagsShortData(String bagsShortData) {
        this.BagsShortData = bagsShortData;
    }

    /**
     * Builds the record by scanning the page HTML for fixed marker strings. Any missing marker
     * makes indexOf return -1, and substring then throws. The catch below logs it and marks the
     * record as no match, with a message saying that it could not be read.
     */
    public WTfile(String p_htmlContent, String p_LanguageHtmlContent) {
        Utility Utils = new Utility();
        try {
            // The test is > 0, so a marker at offset 0 is not counted. Any later occurrence of
            // either marker sets NoMatch.
            this.NoMatch = p_htmlContent.indexOf("/-NO MATCH-/") > 0 || p_htmlContent.indexOf("/-INTERNET NON-PARTICIPANT-/") > 0;
            // A red bold block is treated as an error message. Its text runs from the div to the
            // first "&nbsp;" and is taken from the language page when one is given, so it shows in
            // that language.
            if (p_htmlContent.indexOf("color: #FF0000; font-weight: bold;") > 0) {
                if (p_LanguageHtmlContent != null && p_LanguageHtmlContent.length() > 0) {
                    this.TransactionResultMsg = Utility.getTag(p_LanguageHtmlContent, "<div style=\"padding-left:5px;color: #FF0000; font-weight: bold;\">", 0, "&nbsp;");
                } else {
                    this.TransactionResultMsg = Utility.getTag(p_htmlContent, "<div style=\"padding-left:5px;color: #FF0000; font-weight: bold;\">", 0, "&nbsp;");
                }
                this.NoMatch = true;
            }
            if (!this.NoMatch) {
                String Title = Utility.getTag(p_htmlContent, "<title>", 0, "</title>");
                // If the title is empty, TransactionResultMsg stays null even though the page
                // matched.
                if (Title.length() > 0) {
                    this.TransactionResultMsg = "OK " + Title;
                }
                // All bag status searches are limited to text from this marker onward. If the
                // marker is missing, indexOf gives -1, substring throws, and the catch below turns
                // the record into a no-match.
                String tagBagStatusesStr = p_htmlContent.substring(p_htmlContent.indexOf("<!-- BAG STATUSES -->"));
                int bagIndex = 0;
                boolean bOk = true;
                // Probes status0Header, status1Header and so on, and stops at the first index not
                // found. For example, if headers 0 and 1 exist but 2 does not, bags_number ends at
                // 2. Headers after a gap are ignored.
                while (bOk) {
                    int foundIndex = tagBagStatusesStr.indexOf("status" + String.valueOf(bagIndex) + "Header");
                    if (foundIndex > 0) {
                        setBags_number(bagIndex + 1);
                    }
                    bagIndex++;
                    bOk = foundIndex > 0;
                }
                // With zero bags this array is empty, every later loop is skipped, and
                // BagsShortData stays "".
                setBag_list(new WTfileBag[getBags_number()]);
                this.BagsShortData = "";
                for (int bagNumber = 0; getBags_number() > bagNumber; bagNumber++) {
                    String analizingStr = tagBagStatusesStr.substring(tagBagStatusesStr.indexOf("status" + String.valueOf(bagNumber) + "Content"));
                    String statusDesc = Utility.getTag(analizingStr, "<strong>", 0, "</strong>");
                    // Code 5 is the default for an unrecognized description. The checks run in
                    // order, so a description containing both "PENDING" and "ITEM LOCATED" gets 4.
                    int statusCode = 5;
                    if (statusDesc.contains("TRACING CONTINUES") || statusDesc.contains("PENDING")) {
                        statusCode = 4;
                    } else if (statusDesc.contains("DELIVERY PROCESS INITIATED")) {
                        statusCode = 0;
                    } else if (statusDesc.contains("RECEIVED AT AIRPORT")) {
                        statusCode = 1;
                    } else if (statusDesc.contains("ITEM LOCATED")) {
                        statusCode = 2;
                    }
                    // Only the first bag's status is shown in this version
                    if (bagNumber > 0) {
                        statusDesc = this.demoString;
                        statusCode = 9;
                    }
                    getBag_list()[bagNumber] = new WTfileBag(statusDesc, statusCode);
                    // The language page is searched from its own status<n>Content marker. Only the
                    // localized text comes from it; the status code always comes from the English
                    // page.
                    if (p_LanguageHtmlContent != null && p_LanguageHtmlContent.length() > 0) {
                        String analizingStrLang = p_LanguageHtmlContent.substring(p_LanguageHtmlContent.indexOf("status" + String.valueOf(bagNumber) + "Content"));
                        String statusDescLang = Utility.getTag(analizingStrLang, "<strong>", 0, "</strong>");
                        getBag_list()[bagNumber].setStatusDesc_LocalLang(statusDescLang);
                    }
                }
                String tagDetailsStr = p_htmlContent.substring(p_htmlContent.indexOf("Tag Details Table"));
                // Each pass reads the next strong text as the tag number, then cuts the string to
                // start at that number. The following pass's "<strong>" search therefore lands on
                // the next bag's tag.
                for (int bagNumber = 0; getBags_number() > bagNumber; bagNumber++) {
                    getBag_list()[bagNumber].setTag_number(Utility.getTag(tagDetailsStr, "<strong>", 0, "</strong>"));
                    tagDetailsStr = tagDetailsStr.substring(tagDetailsStr.indexOf(getBag_list()[bagNumber].getTag_number()));
                }
                String tagPersonalInfoStr = "FIRST TOGGLER - Personal Info";
                String personalInfoStr = p_htmlContent.substring(p_htmlContent.indexOf(tagPersonalInfoStr));
                setPax_name(Utils.getStrongTagAfterTag(personalInfoStr, ">Name<"));
                setPax_initials(Utils.getStrongTagAfterTag(personalInfoStr, ">Initials<"));
                setWt_file_code(Utils.getStrongTagAfterTag(personalInfoStr, ">Reference number<"));
                // The carrier is the two characters at offsets 3 and 4 of the reference number, so
                // "ABCXY123" gives "XY". A reference shorter than five characters throws, and the
                // catch handles it.
                setFile_carrier(getWt_file_code().substring(3, 5));
                setCreation_date(Utils.getStrongTagAfterTag(personalInfoStr, ">File Creation Date<"));
                setPax_permanent_address(this.demoString);
                setPax_temporary_address(this.demoString);
                String tagContactInfoStr = "THIRD TOGGLER - Contact Info";
                String contactInfoStr = p_htmlContent.substring(p_htmlContent.indexOf(tagContactInfoStr));
                setPax_mobile1(Utils.getTagText(contactInfoStr, "id=\"cellPhone\">", "</strong>"));
                setPax_mobile2(Utils.getTagText(contactInfoStr, "id=\"cellPhone1\">", "</strong>"));
                setPax_email1(Utils.getStrongTagAfterTag(contactInfoStr, ">Email Address 1<"));
                setPax_email2(Utils.getStrongTagAfterTag(contactInfoStr, ">Email Address 2<"));
                setPax_homePhone1(this.demoString);
                setPax_homePhone2(this.demoString);
                setPax_tempPhone1(Utils.getTagText(contactInfoStr, "id=\"temporaryphone\">", "</strong>"));
                setPax_tempPhone2(Utils.getTagText(contactInfoStr, "id=\"temporaryphone1\">", "</strong>"));
                String tagFlightDetailsStr = "FOURTH TOGGLER - Flight Details";
                p_htmlContent.substring(p_htmlContent.indexOf(tagFlightDetailsStr));
                setFlightDetails(Utils.getflightDetails(contactInfoStr, ">Flight Details<"));
                Utils.getTagText(getFlightDetails(), "", "<span");
                String tagBagDetailsStr = "SIXTH ONWARDS TOGGLERS - Bag Details";
                String bagDetailsStr = p_htmlContent.substring(p_htmlContent.indexOf(tagBagDetailsStr));
                for (int bagNumber = 0; getBags_number() > bagNumber; bagNumber++) {
                    // Bag sections are numbered from one, so array index 0 is matched against
                    // "&nbsp;Delayed Bag 1".
                    String currentBagDetailsStr = bagDetailsStr.substring(bagDetailsStr.indexOf("&nbsp;Delayed Bag " + (bagNumber + 1)));
                    getBag_list()[bagNumber].setStatusDescTitle_EN(Utils.getTagText(currentBagDetailsStr, "<span title=\"", "\">"));
                    getBag_list()[bagNumber].setLockCode(Utils.getStrongTagAfterTag(currentBagDetailsStr, ">Lock code<"));
                    getBag_list()[bagNumber].setBrandName(Utils.getStrongTagAfterTag(currentBagDetailsStr, ">Brand Name<"));
                    getBag_list()[bagNumber].setDateReceived(this.demoString);
                    getBag_list()[bagNumber].setDateDelivered(this.demoString);
                    getBag_list()[bagNumber].setColor(Utils.getStrongTagAfterTag(currentBagDetailsStr, ">Colour<"));
                    getBag_list()[bagNumber].setColorImg(Utils.getImgTagAfterTag(currentBagDetailsStr, ">Colour<"));
                    getBag_list()[bagNumber].setBagType(Utils.getStrongTagAfterTag(currentBagDetailsStr, ">Bag Descriptors<"));
                    getBag_list()[bagNumber].setBagTypeImg(Utils.getImgTagAfterTag(currentBagDetailsStr, ">Bag Descriptors<"));
                    // Starts as the numeric code, so a code with no case below shows as digits.
                    // Codes 5 and 9 share the full-app text.
                    String DecodeStatus = Integer.toString(getBag_list()[bagNumber].getStatusCode());
                    switch (getBag_list()[bagNumber].getStatusCode()) {
                        case 0:
                            DecodeStatus = "ON DELIVERY";
                            break;
                        case 1:
                            DecodeStatus = "ARRIVED";
                            break;
                        case 2:
                            DecodeStatus = "LOCATED";
                            break;
                        case 3:
                            DecodeStatus = "FOUND";
                            break;
                        case 4:
                            DecodeStatus = "NOT FOUND";
                            break;
                        case 5:
                        case 9:
                            DecodeStatus = "* FULL APP ONLY *";
                            break;
                    }
                    getBag_list()[bagNumber].setStatusShortDesc_EN(DecodeStatus);
                    // Appends in bag order, so the summary always ends with " - " when there is at
                    // least one bag.
                    this.BagsShortData += getBag_list()[bagNumber].getTag_number() + " " + getBag_list()[bagNumber].getStatusShortDesc_EN() + " - ";
                }
            }
        } catch (Exception e) {
            Log.e("ale", e.getMessage());
            e.printStackTrace();
            this.NoMatch = true;
            this.TransactionResultMsg = "The file record could not be read.";
        }
    }

    /**
     * Never set by the constructor; it holds a value only after setLanguage is called.
     */
    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBagsShortData() {
        return this.BagsShortData;
    }

    public boolean isNoMatch() {
        return this.NoMatch;
    }

    public String getTransactionResultMsg() {
        return this.TransactionResultMsg;
    }

    public String getWt_file_code() {
        return this.wt_file_code;
    }

    public void setWt_file_code(String wt_file_code) {
        this.wt_file_code = wt_file_code;
    }

    public String getFile_carrier() {
        return this.file_carrier;
    }

    public void setFile_carrier(String file_carrier) {
        this.file_carrier = file_carrier;
    }

    public String getPax_name() {
        return this.pax_name;
    }

    public void setPax_name(String pax_name) {
        this.pax_name = pax_name;
    }

    public String getPax_initials() {
        return this.pax_initials;
    }

    public void setPax_initials(String pax_initials) {
        this.pax_initials = pax_initials;
    }

    /**
     * Matches bag_list's length only as the constructor leaves it. setBags_number below does not
     * resize the array.
     */
    public int getBags_number() {
        return this.bags_number;
    }

    public void setBags_number(int bags_number) {
        this.bags_number = bags_number;
    }

    public String getCreation_date() {
        return this.creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public String getPax_email1() {
        return this.pax_email1;
    }

    public void setPax_email1(String pax_email1) {
        this.pax_email1 = pax_email1;
    }

    public String getPax_email2() {
        return this.pax_email2;
    }

    public void setPax_email2(String pax_email2) {
        this.pax_email2 = pax_email2;
    }

    public String getPax_homePhone1() {
        return this.pax_homePhone1;
    }

    public void setPax_homePhone1(String pax_homePhone1) {
        this.pax_homePhone1 = pax_homePhone1;
    }

    public String getPax_homePhone2() {
        return this.pax_homePhone2;
    }

    public void setPax_homePhone2(String pax_homePhone2) {
        this.pax_homePhone2 = pax_homePhone2;
    }

    public String getPax_tempPhone1() {
        return this.pax_tempPhone1;
    }

    public void setPax_tempPhone1(String pax_tempPhone1) {
        this.pax_tempPhone1 = pax_tempPhone1;
    }

    public String getPax_tempPhone2() {
        return this.pax_tempPhone2;
    }

    public void setPax_tempPhone2(String pax_tempPhone2) {
        this.pax_tempPhone2 = pax_tempPhone2;
    }

    public String getPax_mobile1() {
        return this.pax_mobile1;
    }

    public void setPax_mobile1(String pax_mobile1) {
        this.pax_mobile1 = pax_mobile1;
    }

    public String getPax_mobile2() {
        return this.pax_mobile2;
    }

    public void setPax_mobile2(String pax_mobile2) {
        this.pax_mobile2 = pax_mobile2;
    }

    public String getPax_permanent_address() {
        return this.pax_permanent_address;
    }

    public void setPax_permanent_address(String pax_permanent_address) {
        this.pax_permanent_address = pax_permanent_address;
    }

    public String getPax_temporary_address() {
        return this.pax_temporary_address;
    }

    public void setPax_temporary_address(String pax_temporary_address) {
        this.pax_temporary_address = pax_temporary_address;
    }

    public String getFlightDetails() {
        return this.flightDetails;
    }

    public void setFlightDetails(String flightDetails) {
        this.flightDetails = flightDetails;
    }

    /**
     * The constructor never assigns routing, so this is null unless setRouting was called.
     */
    public String getRouting() {
        return this.routing;
    }

    public void setRouting(String routing) {
        this.routing = routing;
    }

    /**
     * Returns the record's own array, so writes through it change this record. It is null when
     * NoMatch was decided before bags were parsed.
     */
    public WTfileBag[] getBag_list() {
        return this.bag_list;
    }

    public void setBag_list(WTfileBag[] bag_list) {
        this.bag_list = bag_list;
    }
}

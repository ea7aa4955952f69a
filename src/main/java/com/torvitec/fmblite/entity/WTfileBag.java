/*
 * Holds the details of one checked bag as plain values: tag number, colour, brand, type, lock
 * code, received and delivered dates, and a status given as a numeric code plus English short,
 * long and title texts and a local-language text. The constructor fixes the English status
 * description and the code. Every other field starts null and is filled through its setter. It
 * implements Serializable, so a whole instance can be written with Java serialization.
 */
package com.torvitec.fmblite.entity;

import java.io.Serializable;

public class WTfileBag implements Serializable {

	private String colorImg;
	private String color;
	private String spec;
	/**
	 * Status number set by the constructor; nothing here limits its range.
	 */
	private int statusCode;
	private String tag_number;
	private String brandName;
	private String bagTypeImg;
	private String bagType;
	/**
	 * Both dates are kept as text exactly as given, with no parsing or format check.
	 */
	private String dateReceived;
	private String dateDelivered;
	private String lockCode;
	private String statusDesc_EN;
	private String statusShortDesc_EN;
	private String statusDescTitle_EN;
	private String statusDesc_LocalLang;
	/**
	 * Public, non-final field preset to a fixed site prefix; unlike the other fields it has no
	 * getter or setter, and callers can overwrite it directly.
	 */
	public String imgPrefixWebSite = "https://wtrweb.worldtracer.aero/WorldTracerWeb/";

	public String getStatusShortDesc_EN() {
		return statusShortDesc_EN;
	}

	public void setStatusShortDesc_EN(String statusShortDesc_EN) {
		this.statusShortDesc_EN = statusShortDesc_EN;
	}

	/**
	 * The only constructor, so every bag starts with an English status description and code, while
	 * all other details stay null until set.
	 */
	public WTfileBag(String statusDesc_EN, int statusCode) {
		super();
		this.statusDesc_EN = statusDesc_EN;
		this.statusCode = statusCode;
	}

	public String getStatusDesc_LocalLang() {
		return statusDesc_LocalLang;
	}

	public void setStatusDesc_LocalLang(String statusDesc_LocalLang) {
		this.statusDesc_LocalLang = statusDesc_LocalLang;
	}

	public String getStatusDesc_EN() {
		return statusDesc_EN;
	}

	public void setStatusDesc_EN(String statusDesc_EN) {
		this.statusDesc_EN = statusDesc_EN;
	}

	public String getTag_number() {
		return tag_number;
	}

	public void setTag_number(String tag_number) {
		this.tag_number = tag_number;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getLockCode() {
		return lockCode;
	}

	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}

	public String getBagType() {
		return bagType;
	}

	public void setBagType(String bagType) {
		this.bagType = bagType;
	}

	public String getBagTypeImg() {
		return bagTypeImg;
	}

	public void setBagTypeImg(String bagTypeImg) {
		this.bagTypeImg = bagTypeImg;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getDateReceived() {
		return dateReceived;
	}

	public void setDateReceived(String dateReceived) {
		this.dateReceived = dateReceived;
	}

	public String getDateDelivered() {
		return dateDelivered;
	}

	public void setDateDelivered(String dateDelivered) {
		this.dateDelivered = dateDelivered;
	}

	public String getColorImg() {
		return colorImg;
	}

	public void setColorImg(String colorImg) {
		this.colorImg = colorImg;
	}

	public String getStatusDescTitle_EN() {
		return statusDescTitle_EN;
	}

	public void setStatusDescTitle_EN(String statusDescTitle_EN) {
		this.statusDescTitle_EN = statusDescTitle_EN;
	}
}

/*
 * STAND-IN for the platform SDK's pay data (com.talkingsdk), outside code that no registry serves.
 */
package com.talkingsdk.models;

import java.util.Map;

public class PayData {

	private String submitTime;
	private String myOrderId;
	private String description;
	private int productCount;
	private String productId;
	private String productName;
	private int productRealPrice;
	private int productIdealPrice;
	private Map<String, String> ex;

	public String getSubmitTime() { return submitTime; }
	public void setSubmitTime(String submitTime) { this.submitTime = submitTime; }
	public String getMyOrderId() { return myOrderId; }
	public void setMyOrderId(String myOrderId) { this.myOrderId = myOrderId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getProductCount() { return productCount; }
	public void setProductCount(int productCount) { this.productCount = productCount; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public int getProductRealPrice() { return productRealPrice; }
	public void setProductRealPrice(int productRealPrice) { this.productRealPrice = productRealPrice; }
	public int getProductIdealPrice() { return productIdealPrice; }
	public void setProductIdealPrice(int productIdealPrice) { this.productIdealPrice = productIdealPrice; }
	public Map<String, String> getEx() { return ex; }
	public void setEx(Map<String, String> ex) { this.ex = ex; }
}

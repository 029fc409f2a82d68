/*
 * Maps the identity-document codes "01" to "10" to their Chinese document names, with a lookup
 * from code to name.
 */
package cn.jaldavo.sxz.core.ui.orders;

public enum RealnameIdCardTypeEnum {
	IDCARD("01", "居民身份证"),
	IDCARD_TEMPORARY("02", "临时居民身份证"),
	RESIDENCE_BOOKLET("03", "户口簿"),
	IDCARD_SOLDIER("04", "中国人民解放军军人身份证件"),
	IDCARD_COP("05", "中国人民武装警察身份证件"),
	EXIT_PERMIT("06", "港澳居民来往内地通行证"),
	TAIWAN("07", "台湾居民来往大陆通行证"),
	FOREIGN_PASSPORT("08", "外国公民护照"),
	CHINA_PASSPORT("09", "中国公民护照"),
	HMT_CARD("10", "港澳台居民居住证");
	
	private String code;
	private String name;
	
	private RealnameIdCardTypeEnum(String code,String name){
		this.code = code;
		this.name = name;
	}
	
	/**
	 * Scans values() in order and returns null for an unknown code; code must not be null, since
	 * equals is called on it.
	 */
	public static String getNameByCode(String code){
		RealnameIdCardTypeEnum[] values = values();
		for(RealnameIdCardTypeEnum value : values){
			if(code.equals(value.getCode())){
				return value.getName();
			}
		}
		return null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}

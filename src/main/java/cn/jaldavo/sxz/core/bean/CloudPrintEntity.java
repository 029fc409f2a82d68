/*
 * Carries a cloud print request between Android components as a Parcelable. The outer entity holds
 * a print key, user identifiers, a type string, a logo flag and a nested PrintDataBean with the
 * waybill contents, and that bean nests a sender and a recipient. Callers fill the tree with
 * setters. writeToParcel flattens the outer fields and reaches the nested writeToParcel methods
 * through writeParcelable, while the CREATOR objects rebuild each level through the protected
 * Parcel constructors. At every level the write order and the read order form one shared contract
 * and must match field for field.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class has no logic beyond accessors and Parcel conversion. Every String field and printData
 * start as null, and printWithLogo starts as false, until a setter or the Parcel constructor
 * assigns them.
 */
public class CloudPrintEntity implements Parcelable {

    private String printKey;
    private String userCode;
    private String userId;
    private String type;
    /**
     * This nested bean is written with writeParcelable, so a null value survives the round trip
     * and comes back as null rather than as an empty bean.
     */
    private PrintDataBean printData;
    /**
     * The field is a primitive, so it defaults to false when never set, and it crosses the Parcel
     * as a single byte.
     */
    private boolean printWithLogo ;//是否开启打印logo


    public boolean isPrintWithLogo() {
        return printWithLogo;
    }

    public void setPrintWithLogo(boolean printWithLogo) {
        this.printWithLogo = printWithLogo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPrintKey() {
        return printKey;
    }

    public void setPrintKey(String printKey) {
        this.printKey = printKey;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public PrintDataBean getPrintData() {
        return printData;
    }

    public void setPrintData(PrintDataBean printData) {
        this.printData = printData;
    }

    /**
     * Waybill payload of 31 fields, all Strings except the nested recipient and sender.
     * Numeric-looking values such as weight, freight, money and printNumber are kept as text, so
     * this class does no parsing or formatting and passes whatever string a caller sets through
     * unchanged.
     */
    public static class PrintDataBean implements Parcelable {
        /**
         * 订单来源
         */
        private String orderSource;
        /**
         * 账号编码
         */
        private String customerCode;
        /**
         * 商品名称
         */
        private String goodsName;
        /**
         * 商品重量
         */
        private String weight;
        /**
         * This value is a String rather than a boolean, so any text, including null, is carried
         * exactly as set.
         */
        private String isReal;
        /**
         * Either nested bean may be null. writeParcelable records the concrete class name ahead of
         * the contents, which lets readParcelable find the matching CREATOR later.
         */
        private RecipientBean recipient;
        private SenderBean sender;
        private String remarks;
        private String clientType;
        private String source;



        /**
         * 业务单标签
         */
        private String extendBizTags;
        private String orderNo;
        private String waybillCode;
        /**
         * 取件码
         */
        private String pickCode;
        private String packName;
        private String routeCode;
        private String freight;

        private String customerName;
        private String printSiteName;
        private String originalSendSite;
        private String originalSendName;
        private String originalSendPhone;
        private String originalSendFullAddr;
        private String originalSendDetailAddr;

        private String billBusinessType;

        public String getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        public String getBillBusinessType() {
            return billBusinessType;
        }

        public void setBillBusinessType(String billBusinessType) {
            this.billBusinessType = billBusinessType;
        }

        public String getPrintSiteName() {
            return printSiteName;
        }

        public void setPrintSiteName(String printSiteName) {
            this.printSiteName = printSiteName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getOriginalSendSite() {
            return originalSendSite;
        }

        public void setOriginalSendSite(String originalSendSite) {
            this.originalSendSite = originalSendSite;
        }

        public String getOriginalSendName() {
            return originalSendName;
        }

        public void setOriginalSendName(String originalSendName) {
            this.originalSendName = originalSendName;
        }

        public String getOriginalSendPhone() {
            return originalSendPhone;
        }

        public void setOriginalSendPhone(String originalSendPhone) {
            this.originalSendPhone = originalSendPhone;
        }

        public String getOriginalSendFullAddr() {
            return originalSendFullAddr;
        }

        public void setOriginalSendFullAddr(String originalSendFullAddr) {
            this.originalSendFullAddr = originalSendFullAddr;
        }

        public String getOriginalSendDetailAddr() {
            return originalSendDetailAddr;
        }

        public void setOriginalSendDetailAddr(String originalSendDetailAddr) {
            this.originalSendDetailAddr = originalSendDetailAddr;
        }


        /**
         * 云打印次数
         */
        private String printNumber;
        private String safePhone;

        private String payType;

        private String productType;

        private String labelType;

        public String getPrintNumber() {
            return printNumber;
        }

        public void setPrintNumber(String printNumber) {
            this.printNumber = printNumber;
        }

        public String getSafePhone() {
            return safePhone;
        }

        public void setSafePhone(String safePhone) {
            this.safePhone = safePhone;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getExtendBizTags() {
            return extendBizTags;
        }

        public void setExtendBizTags(String extendBizTags) {
            this.extendBizTags = extendBizTags;
        }

        public String getLabelType() {
            return labelType;
        }

        public void setLabelType(String labelType) {
            this.labelType = labelType;
        }


        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * Java does not care that this field is declared after its accessors. In the Parcel it
         * travels between labelType and printNumber, which is the position that matters.
         */
        private String money;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getWaybillCode() {
            return waybillCode;
        }

        public void setWaybillCode(String waybillCode) {
            this.waybillCode = waybillCode;
        }

        public String getPickCode() {
            return pickCode;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getRouteCode() {
            return routeCode;
        }

        public void setRouteCode(String routeCode) {
            this.routeCode = routeCode;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }


        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getIsReal() {
            return isReal;
        }

        public void setIsReal(String isReal) {
            this.isReal = isReal;
        }



        public String getClientType() {
            return clientType;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }





        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public RecipientBean getRecipient() {
            return recipient;
        }

        public void setRecipient(RecipientBean recipient) {
            this.recipient = recipient;
        }

        public SenderBean getSender() {
            return sender;
        }

        public void setSender(SenderBean sender) {
            this.sender = sender;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }



        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Use this constructor when the bean is built through setters; every field stays null
         * until it is set.
         */
        public PrintDataBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR
            // bit is never reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that the Parcel constructor reads back one for
            // one, and the Parcel stores no field names, so position is the only link between
            // them. If a field were inserted here after freight but not at the same place there,
            // the constructor would put the new value into customerCode and shift every later
            // field by one.
            dest.writeString(this.orderNo);
            dest.writeString(this.waybillCode);
            dest.writeString(this.pickCode);
            dest.writeString(this.packName);
            dest.writeString(this.routeCode);
            dest.writeString(this.freight);
            dest.writeString(this.customerCode);
            dest.writeString(this.goodsName);
            dest.writeString(this.weight);
            dest.writeString(this.isReal);
            // Recipient and sender sit in the middle of the string run, after isReal and before
            // remarks. The flags are passed unchanged to their own writeToParcel methods.
            dest.writeParcelable(this.recipient, flags);
            dest.writeParcelable(this.sender, flags);
            dest.writeString(this.remarks);
            dest.writeString(this.clientType);
            dest.writeString(this.source);
            dest.writeString(this.labelType);
            dest.writeString(this.money);
            dest.writeString(this.printNumber);
            dest.writeString(this.safePhone);
            dest.writeString(this.payType);
            dest.writeString(this.productType);
            dest.writeString(this.extendBizTags);
            // The block from orderSource onward is appended after the earlier fields. Adding a new
            // field at the end of both this list and the constructor leaves the positions of
            // existing fields unchanged.
            dest.writeString(this.orderSource);
            dest.writeString(this.customerName);
            dest.writeString(this.printSiteName);
            dest.writeString(this.originalSendSite);
            dest.writeString(this.originalSendName);
            dest.writeString(this.originalSendPhone);
            dest.writeString(this.originalSendFullAddr);
            dest.writeString(this.originalSendDetailAddr);
            dest.writeString(this.billBusinessType);
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; readString returns null
         * wherever a null string was written.
         */
        protected PrintDataBean(Parcel in) {
            this.orderNo = in.readString();
            this.waybillCode = in.readString();
            this.pickCode = in.readString();
            this.packName = in.readString();
            this.routeCode = in.readString();
            this.freight = in.readString();
            this.customerCode = in.readString();
            this.goodsName = in.readString();
            this.weight = in.readString();
            this.isReal = in.readString();
            // Each nested class's own class loader is passed so readParcelable can load that class
            // and use its CREATOR. Recipient must be read before sender because it was written
            // first.
            this.recipient = in.readParcelable(RecipientBean.class.getClassLoader());
            this.sender = in.readParcelable(SenderBean.class.getClassLoader());
            this.remarks = in.readString();
            this.clientType = in.readString();
            this.source = in.readString();
            this.labelType = in.readString();
            this.money = in.readString();
            this.printNumber = in.readString();
            this.safePhone = in.readString();
            this.payType = in.readString();
            this.productType = in.readString();
            this.extendBizTags = in.readString();
            this.orderSource = in.readString();
            this.customerName = in.readString();
            this.printSiteName = in.readString();
            this.originalSendSite = in.readString();
            this.originalSendName = in.readString();
            this.originalSendPhone = in.readString();
            this.originalSendFullAddr = in.readString();
            this.originalSendDetailAddr = in.readString();
            this.billBusinessType = in.readString();
        }

        /**
         * Android looks up this static field by name when it unparcels a PrintDataBean, including
         * through the readParcelable call in CloudPrintEntity's constructor. createFromParcel
         * delegates to the protected constructor.
         */
        public static final Creator<PrintDataBean> CREATOR = new Creator<PrintDataBean>() {
            @Override
            public PrintDataBean createFromParcel(Parcel in) {
                return new PrintDataBean(in);
            }

            @Override
            public PrintDataBean[] newArray(int size) {
                // Gives Parcel a typed array of the requested size with null slots, which it uses
                // when it unparcels an array of these beans.
                return new PrintDataBean[size];
            }
        };

        /**
         * Sender contact made of mobile, name and address, parceled in that order. It matches
         * RecipientBean field for field, but its Parcel constructor is public rather than
         * protected.
         */
        public static class SenderBean implements Parcelable {
            public SenderBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            private String mobile;
            private String name;
            private String address;

            /**
             * Reads mobile, name and address in the same order that writeToParcel below writes
             * them.
             */
            public SenderBean(Parcel in) {
                mobile = in.readString();
                name = in.readString();
                address = in.readString();
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mobile);
                dest.writeString(name);
                dest.writeString(address);
            }

            /**
             * readParcelable in the PrintDataBean constructor reaches this CREATOR after it loads
             * the class through SenderBean's class loader.
             */
            public static final Creator<SenderBean> CREATOR = new Creator<SenderBean>() {
                @Override
                public SenderBean createFromParcel(Parcel in) {
                    return new SenderBean(in);
                }

                @Override
                public SenderBean[] newArray(int size) {
                    return new SenderBean[size];
                }
            };
        }


        /**
         * Recipient contact with the same three fields and the same parcel order as SenderBean.
         * The two are separate types, so readParcelable restores each one to its own class.
         */
        public static class RecipientBean implements Parcelable {

            private String mobile;
            private String name;
            private String address;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mobile);
                dest.writeString(this.name);
                dest.writeString(this.address);

            }

            public RecipientBean() {
            }

            /**
             * Must read mobile, name and address in the same order as writeToParcel above.
             */
            protected RecipientBean(Parcel in) {
                this.mobile = in.readString();
                this.name = in.readString();
                this.address = in.readString();

            }

            public static final Parcelable.Creator<RecipientBean> CREATOR = new Parcelable.Creator<RecipientBean>() {
                @Override
                public RecipientBean createFromParcel(Parcel source) {
                    return new RecipientBean(source);
                }

                @Override
                public RecipientBean[] newArray(int size) {
                    return new RecipientBean[size];
                }
            };
        }

    }

    /**
     * Leaves every String and printData null and printWithLogo false.
     */
    public CloudPrintEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is printKey, userCode, userId, type, printData and then the logo flag, and the
        // Parcel constructor must read them in this same order.
        dest.writeString(this.printKey);
        dest.writeString(this.userCode);
        dest.writeString(this.userId);
        dest.writeString(this.type);
        // Calls PrintDataBean.writeToParcel, which in turn writes recipient and sender, so the
        // whole object tree lands in one Parcel.
        dest.writeParcelable(this.printData, flags);
        // Encodes the flag as byte 1 for true and byte 0 for false.
        dest.writeByte(this.printWithLogo ? (byte) 1 : (byte) 0);
    }

    protected CloudPrintEntity(Parcel in) {
        this.printKey = in.readString();
        this.userCode = in.readString();
        this.userId = in.readString();
        this.type = in.readString();
        // Passes PrintDataBean's class loader so the nested class can be resolved. This read must
        // stay after type and before the logo byte to match the write order.
        this.printData = in.readParcelable(PrintDataBean.class.getClassLoader());
        // Any non-zero byte reads as true, so the byte 1 written above gives true and 0 gives
        // false.
        this.printWithLogo = in.readByte() != 0;
    }

    /**
     * Android uses this entry point to rebuild a CloudPrintEntity from a Parcel, for example when
     * the entity is read back out of a Bundle or Intent extra.
     */
    public static final Creator<CloudPrintEntity> CREATOR = new Creator<CloudPrintEntity>() {
        @Override
        public CloudPrintEntity createFromParcel(Parcel source) {
            return new CloudPrintEntity(source);
        }

        @Override
        public CloudPrintEntity[] newArray(int size) {
            // Returns a typed array of null slots of the requested size.
            return new CloudPrintEntity[size];
        }
    };
}

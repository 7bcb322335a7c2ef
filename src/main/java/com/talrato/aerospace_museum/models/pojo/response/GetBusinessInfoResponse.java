/*
 * Read-only holder of a status string and one business record with name, logo, contact, address
 * parts and coordinates. The record is a single object, not a list, and nothing in these classes
 * assigns any field.
 */
package com.talrato.aerospace_museum.models.pojo.response;

public class GetBusinessInfoResponse {
    private String status;
    private BusinessData businessData;

    public String getStatus() {
        return status;
    }

    public BusinessData getBusinessData() {
        return businessData;
    }

    public static class BusinessData {
        private String company_name;
        private String logo;
        private String email;
        /**
         * The contact number is a string, so leading zeros and symbols such as + are kept as
         * given.
         */
        private String contact_num1;
        private String contact_person;
        private String descrption;
        private String address;
        private String city;
        private String state;
        private String country;
        private String zipcode;
        /**
         * The coordinates are primitive doubles, so an unset value reads 0.0 rather than null. A
         * location at exactly 0.0, 0.0 therefore cannot be told apart from a missing one.
         */
        private double latitude;
        private double longitude;

        public String getCompany_name() {
            return company_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getEmail() {
            return email;
        }

        public String getContact_num1() {
            return contact_num1;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getDescrption() {
            return descrption;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getZipcode() {
            return zipcode;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}

/*
 * Collects device and environment details as thirty-two String properties with plain getters and
 * setters, plus a toString that renders eleven of them as a readable multi-line report. Nothing is
 * validated, converted or computed: each setter stores its argument and each getter returns it.
 * Fields left unset stay null.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

public class ReqInitExtend {
    /**
     * This explicit no-argument constructor does nothing, so a new instance has every field null
     * until its setter is called.
     */
    public ReqInitExtend(){
    }
    /**
     * All fields are String whatever they hold, so numeric, boolean or coordinate values must be
     * formatted by the caller before being set.
     */
    private String name;
    private String imei;
    private String imei2;
    private String meid;
    private String meid2;
    private String adid;
    private String oaid;
    private String vaid;
    private String screen;
    private String vendor;
    private String brand;
    private String product;
    private String model;
    private String lang;
    private String version;
    private String mac;
    private String os;
    private String osv;
    private String network;
    private String wifi;
    private String phone;
    /**
     * Screen densities are stored as text; a value like "440.0" stays "440.0", with no conversion
     * to a number.
     */
    private String dpi_x;
    private String dpi_y;
    /**
     * Flags such as simulator and landscape are plain text too, so whatever encoding the caller
     * picks is kept as is.
     */
    private String simulator;
    private String udid;
    private String landscape;
    private String scale;
    private String hardware;
    /**
     * cpu_core is a String, so a core count of 8 has to be passed as "8".
     */
    private String cpu_core;
    private String cpu_arch;
    /**
     * Coordinates are kept as two separate strings with no range check, so an out-of-range or
     * empty value is accepted.
     */
    private String longitude;
    private String latitude;
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getImei() {
        return imei;
    }
    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }
    public String getImei2() {
        return imei2;
    }
    public void setMeid(String meid) {
        this.meid = meid;
    }
    public String getMeid() {
        return meid;
    }
    public void setMeid2(String meid2) {
        this.meid2 = meid2;
    }
    public String getMeid2() {
        return meid2;
    }
    public void setUdid(String udid) {
        this.udid = udid;
    }
    public String getUdid() {
        return udid;
    }
    public String getAdid() {
        return adid;
    }
    public void setAdid(String adid) {
        this.adid = adid;
    }
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
    public String getOaid() {
        return oaid;
    }
    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
    public String getVaid() {
        return vaid;
    }
    public String getScreen() {
        return screen;
    }
    public void setScreen(String screen) {
        this.screen = screen;
    }
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
    public String getVendor() {
        return vendor;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getBrand() {
        return brand;
    }
    public void setProduct(String product) {
        this.product = product;
    }
    public String getProduct() {
        return product;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getModel() {
        return model;
    }
    public String getLang() {
        return lang;
    }
    public void setLang(String lang) {
        this.lang = lang;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return version;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getMac() {
        return mac;
    }
    public void setOs(String os) {
        this.os = os;
    }
    public String getOs() {
        return os;
    }
    public String getOsv() {
        return osv;
    }
    public void setOsv(String osv) {
        this.osv = osv;
    }
    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
    public String getWifi() {
        return wifi;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getDpi_x() {
        return dpi_x;
    }
    public void setDpi_x(String dpi_x) {
        this.dpi_x = dpi_x;
    }
    public String getDpi_y() {
        return dpi_y;
    }
    public void setDpi_y(String dpi_y) {
        this.dpi_y = dpi_y;
    }
    public void setNetwork(String network) {
        this.network = network;
    }
    public String getNetwork() {
        return network;
    }
    public String getSimulator() {
        return simulator;
    }
    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }
    public String getLandscape() {
        return landscape;
    }
    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }
    public String getScale() {
        return scale;
    }
    public void setScale(String scale) {
        this.scale = scale;
    }
    public String getHardware() {
        return hardware;
    }
    public void setHardware(String hardware) {
        this.hardware = hardware;
    }
    public String getCpu_core() {
        return cpu_core;
    }
    public void setCpu_core(String cpu_core) {
        this.cpu_core = cpu_core;
    }
    public String getCpu_arch() {
        return cpu_arch;
    }
    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Only imei, imei2, meid, adid, oaid, model, screen, hardware, cpu_core, cpu_arch and osv
     * appear, in that order. The other twenty-one fields, including name, mac, udid and the
     * coordinates, are left out.
     */
    @Override
    public String toString() {
        // Each entry is written as key='value', and every entry after the first is preceded by two
        // newlines and a space. Null fields print as the word null inside the quotes. For example,
        // with only imei set to "123" and model set to "X1", the output begins imei='123', then a
        // blank line and " imei2='null'", and model later shows as " model='X1'". The string never
        // ends with a newline.
        return "imei='" + imei + '\'' +
                "\n\n imei2='" + imei2 + '\'' +
                "\n\n meid='" + meid + '\'' +
                "\n\n adid='" + adid + '\'' +
                "\n\n oaid='" + oaid + '\'' +
                "\n\n model='" + model + '\'' +
                "\n\n screen='" + screen + '\'' +
                "\n\n hardware='" + hardware + '\'' +
                "\n\n cpu_core='" + cpu_core + '\'' +
                "\n\n cpu_arch='" + cpu_arch + '\'' +
                "\n\n osv='" + osv + '\'';
    }
}

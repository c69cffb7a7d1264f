/*
 * Server details from init. InitUtil copies all three values with null turned into empty, and sets
 * WyGameHandler.sIsTestingEnvironment from whether run_env equals "test". Version and timestamp
 * stay strings and are never parsed.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * @Desc: 服务器信息
 */
public class ResultInitServer {

    private String version;          //服务器版本
    private String run_env;          //运行环境 test 为测试环境
    private String timestamp;        //服务器时间戳

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRun_env() {
        return run_env;
    }

    public void setRun_env(String run_env) {
        this.run_env = run_env;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

/*
 * Collects server endpoints as compile-time string constants, each built by appending a path to
 * the private API_HOST prefix, while BASE exposes the bare host on its own. The endpoints are
 * grouped by screen: login and company name lookup, three home-page levels, batch settings, scope
 * selection and a few others. Each home level has a list, a daily report and a weekly report; the
 * second and third levels also have batch details.
 */
package com.vellalor.lqfaframe.constant

/**
 * API_HOST is a private const, so each template is resolved at compile time into a fixed literal.
 * BASE is not derived from it, so changing the host means editing both values.
 */
object Api{
/**=============================== 基础常量  ===============================*/
    //接口前缀
    private const val API_HOST = "https://backend.example/api/"
    //基础网址
    const val BASE = "https://backend.example"

/**=============================== 登录注册  ===============================*/
    //获取验证码
    const val GET_CODE = "${API_HOST}login/send"
    //登录
    const val LOGIN = "${API_HOST}login/login"
    //获取公司名称
    const val GET_INFO = "${API_HOST}Login/getCompanyName"

/**=============================== 首页1  ===============================*/
    //获取列表
    const val HOME01_LIST = "${API_HOST}Company/index"
    //日报详情
    const val HOME01_DETAIL_DAY = "${API_HOST}company/daily"
    //周报详情
    const val HOME01_DETAIL_WEEK = "${API_HOST}company/week"

/**=============================== 首页2  ===============================*/
    //获取列表
    const val HOME02_LIST = "${API_HOST}Area/index"
    //批次详情
    const val HOME02_DETAIL_BATCH = "${API_HOST}Area/batch"
    //日报详情
    const val HOME02_DETAIL_DAY = "${API_HOST}area/daily"
    //周报详情
    const val HOME02_DETAIL_WEEK = "${API_HOST}Area/week"

/**=============================== 首页3  ===============================*/
    //获取列表
    const val HOME03_LIST = "${API_HOST}farm/index"
    //批次详情
    const val HOME03_DETAIL_BATCH = "${API_HOST}farm/batch"
    //日报详情
    const val HOME03_DETAIL_DAY = "${API_HOST}farm/daily"
    //周报详情
    const val HOME03_DETAIL_WEEK = "${API_HOST}farm/week"

/**=============================== 设置  ===============================*/
    //获取鸡批列表
    const val SET_BATCH_LIST = "${API_HOST}farm/chicken_list"
    //获取鸡批详情
    const val SET_DATE_DETAIL = "${API_HOST}farm/chicken_info"
    //保存鸡批
    const val SET_DATE_SAVE = "${API_HOST}farm/save_chicken"

/**=============================== 范围选择  ===============================*/
    //区域选择
    const val SELECT02_SCOPE = "${API_HOST}area/dept_list"
    //养殖场选择
    const val SELECT03_SCOPE = "${API_HOST}farm/dept_list"

/**=============================== 其他  ===============================*/
    //区域-批次列表
    const val AREA_BATCH_LIST = "${API_HOST}area/batch_list"
    //绑定机器人
    const val BIND_ROBOT = "${API_HOST}farm/bind_robot"
}

@file:JvmName("MatcherPatternKt")

package com.belnoro.android.base.utils

import java.util.regex.Pattern

/**
 * 是否是手机号
 *
 * ^1: 匹配以 1 开头的字符串
 * [0-9]: 匹配数字的范围
 * {10}: 精准匹配个数
 * $: 匹配字符串的结尾
 */
val CharSequence.isMobile
    get() = Pattern.compile("^1[0-9]{10}$").matcher(this).matches()

/**
 * 密码长度 6至20（最宽泛、可以允许数字，字母以及符号的密码长度）
 */
val CharSequence.isPassword
    get() = Pattern.compile("^.{6,20}$").matcher(this).matches()

/**
 * 密码长度 8至20
 */
val CharSequence.isPasswordLength
    get() = Pattern.compile("^.{8,20}$").matcher(this).matches()

/**
 * 密码需要含有数字
 */
val CharSequence.isContainNumber
    get() = Pattern.compile("^.*\\d.*").matcher(this).matches()

/**
 * 密码需要含有字母
 */
val CharSequence.isContainLetter
    get() = Pattern.compile("^.*[a-zA-Z].*").matcher(this).matches()

/**
 * 验证码
 */
val CharSequence.isVerifyCode
    get() = Pattern.compile("[0-9]{6}").matcher(this).matches()

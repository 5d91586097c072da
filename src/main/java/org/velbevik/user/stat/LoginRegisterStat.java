/*
 * Empty BaseStat subclass that adds no members and inherits everything from BaseStat.
 */
package org.velbevik.user.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

public class LoginRegisterStat extends BaseStat {
}

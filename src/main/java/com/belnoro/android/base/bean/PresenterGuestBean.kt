/*
 * Groups a Presenter, a Guest, a size and two boolean flags behind getters and setters.
 */
package com.belnoro.android.base.bean

class PresenterGuestBean {
    private var presenter: Presenter? = null
    private var size: Int = 0
    private var isPresenter = false
    private var canShowWarn = false
    private var guest: Guest? = null

    fun getSize(): Int = size
    fun setSize(size: Int) {
        this.size = size
    }

    /**
     * A missing presenter yields a new Presenter that is not stored, so changes made to it are
     * lost.
     */
    fun getPresenter(): Presenter {
        return presenter ?: Presenter()
    }

    fun setPresenter(presenter: Presenter?) {
        this.presenter = presenter
    }

    fun isPresenter(): Boolean {
        return isPresenter
    }

    fun setIsPresenter(isPresenter: Boolean) {
        this.isPresenter = isPresenter
    }

    /**
     * The names differ from the field: isShowWarn and setCanShowWarn both act on canShowWarn.
     */
    fun isShowWarn(): Boolean {
        return canShowWarn
    }

    fun setCanShowWarn(canShowWarn: Boolean) {
        this.canShowWarn = canShowWarn
    }

    /**
     * Like getPresenter, a missing guest yields a new, unstored Guest.
     */
    fun getGuest(): Guest {
        return guest ?: Guest()
    }

    fun setGuest(guest: Guest?) {
        this.guest = guest
    }

}

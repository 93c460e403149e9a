/*
 * Shows a remote image in a dialog and fits the dialog window and the image view to the image's
 * aspect ratio. init starts a Glide load, and only when the drawable arrives does the callback
 * measure it, size the window (capped at 0.75 of screen height) and the image view from dialogX's
 * width, and then load the same URL into the view.
 */
package com.selreren.order.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import com.selreren.order.R
import com.selreren.order.databinding.WelcomePictureViewBinding
import com.solmerex.acdp.component.widget.xseries.dialogX.DialogXCustomViewBase
import unnamed.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The image address is rootUrl and imageurl joined as-is, with no separator added.
 */
class WelcomePictureView(context: Context, val rootUrl: String, val imageurl: String) : DialogXCustomViewBase<WelcomePictureViewBinding>(context){
    override fun getLayoutId(): Int {
    return R.layout.welcome_picture_view
    }

    override fun onBuilt() {
    }

    override fun init() {
        Log.d("DialogX测试  图片链接 =",rootUrl+ imageurl)
        Glide.with(context).load(rootUrl+ imageurl).into(object :
            SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                val width = resource.intrinsicWidth
                val height = resource.intrinsicHeight
                 // Float division, so a 300x400 image gives 0.75 rather than 0, and the image
                 // height at dialog width is width/scale.
                 val scale = width/height.toFloat()
                 val window= dialogX.requireDialog().window!!
                 val wml = window.attributes
                // 设置宽高
                val screenScale=0.75F

                // Wanted height is image height plus dialogX.extraHeight(); e.g. a 600px-wide
                // dialog, scale 2.0 and extra 100 gives 400, kept unless it exceeds 0.75 of screen
                // height.
                if((dialogX.dialogWidth()/scale+dialogX.extraHeight())>(ScreenUtils.getScreenHeight(context).times(screenScale))) {
                    wml.height = ScreenUtils.getScreenHeight(context).times(screenScale).toInt()
                    Log.d("DialogX测试   =", "dialog高度 屏幕高度额70%" + wml.height)
                }else{
                    wml.height =(dialogX.dialogWidth()/scale+dialogX.extraHeight()).toInt()
                    Log.d("DialogX测试   =", "dialog高度 图片的高度" + wml.height)
                }
                // Assigning the attributes back is what makes the window apply the new height.
                dialogX.requireDialog().window!!.attributes =wml

                val params = binding.welcomePicture.layoutParams
                params.width=dialogX.dialogWidth()
                params.height=(dialogX.dialogWidth()/scale).toInt()
                binding.welcomePicture.layoutParams=params
                // The first load only measured the image; this one displays it in the resized
                // view.
                Glide.with(context).load(rootUrl+ imageurl).dontAnimate().into(binding.welcomePicture)
            }
        })

    }
}

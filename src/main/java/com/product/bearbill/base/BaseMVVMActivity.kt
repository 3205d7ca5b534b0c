/*
 * Gives activities a data-bound layout and a ViewModel. onCreate sets the status bar, inflates
 * getLayoutId into mDataBinding with this activity as lifecycle owner, and then builds mViewModel
 * from the factory and the second type argument. Subclasses may use both only after super.onCreate
 * returns. The class also swallows touch-down events that come too soon after the previous one,
 * and resets the resource configuration to defaults.
 */
package main.java.com.product.bearbill.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralrotix.base.utils.StatusBarUtil
import java.lang.reflect.ParameterizedType

/**
 * Activity基类
 */
public abstract class BaseMVVMActivity<T : ViewDataBinding, VM : AndroidViewModel> : AppCompatActivity() {

    /**
     * DataBound
     */
    lateinit var mDataBinding: T

    /**
     * ViewModel
     */
    lateinit var mViewModel: VM
    private var lastClickTime: Long = 0
    private var clickInterval = 300

    /**
     * 引用
     */
    lateinit var mActivity: AppCompatActivity

    /**
     * 获取布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取ViewModelFactory
     */
    abstract fun getViewModelFactory(): ViewModelProvider.NewInstanceFactory

    /**
     * 通过反射创建ViewModel对象
     */
    private fun obtainViewModel(factory: ViewModelProvider.NewInstanceFactory): VM {
        //获取第二个泛型参数的Class
        val modelClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        // The reflection above needs the runtime class to extend this base directly with concrete
        // type arguments, or the casts fail.
        return ViewModelProvider(this, factory).get(modelClass)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        //防止快速点击

        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                // Consuming the down event means no view receives it; later move and up events are
                // still dispatched.
                return true
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun getResources(): Resources? {
        val res = super.getResources()

        val config = Configuration()
        config.setToDefaults()

        res.updateConfiguration(config, res.displayMetrics)

        return res
    }

    open fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        lastClickTime = time
        // Example: taps at 1000 ms and then 1250 ms give 250, which is within 300, so the second
        // is rejected; the time is stored even for rejected taps.
        return timeD <= clickInterval
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setTranslate(this,false);
        this.mActivity = this
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBinding.lifecycleOwner = this

        mViewModel = obtainViewModel(getViewModelFactory())
    }

}

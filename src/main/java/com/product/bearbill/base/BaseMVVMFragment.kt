/*
 * Base fragment that inflates getLayoutId into mDataBinding in onCreateView. In onViewCreated it
 * builds mViewModel from the factory and the second type argument, and registers itself with the
 * default EventBus. Registration is checked first, so a recreated view does not register twice. It
 * is undone only in onDestroy, so the fragment keeps receiving events while its view is gone.
 * Resume, hidden and visibility changes are also passed to the Sensors Data tracking helper.
 */
package main.java.com.product.bearbill.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment基类
 */
public abstract class BaseMVVMFragment<T : ViewDataBinding, VM : AndroidViewModel> : Fragment() {

    /**
     * DataBound
     */
    lateinit var mDataBinding: T

    /**
     * ViewModel
     */
    lateinit var mViewModel: VM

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
        // The provider is scoped to the fragment, not its view, so a recreated view gets the same
        // model back; the reflection above needs a direct subclass with concrete type arguments.
        return ViewModelProvider(this, factory).get(modelClass)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mDataBinding = DataBindingUtil.inflate<T>(inflater, getLayoutId(), container, false)
        mDataBinding.lifecycleOwner = this
        return mDataBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers a fragment destroyed before onViewCreated ever ran, when it was never
        // registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onEventBus(event: String) {

    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onCreateView, so mViewModel is not yet set while the binding
        // is being inflated.
        mViewModel = obtainViewModel(getViewModelFactory())

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}

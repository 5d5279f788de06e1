/*
 * Stand-in for the AndroidX data-binding runtime, which no registry serves here:
 * binds an inflated layout through the app's DataBinderMapperImpl and its dependencies.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

    /** The mapper generated for the app; its dependencies are collected from it. */
    static final String APP_MAPPER = "com.cylevia.smartmotion.smartapp.android.DataBinderMapperImpl";

    private static List<DataBinderMapper> sMappers;
    private static DataBindingComponent sDefaultComponent;

    private DataBindingUtil() {
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    /**
     * Returns the binding already made for root, or makes one from root's tag
     * (e.g. "layout/frag_base_0"); a root that is not a binding layout throws.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding != null) {
            return (T) binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId((String) tag);
            if (layoutId != 0) {
                return (T) mapper.getDataBinder(bindingComponent, root, layoutId);
            }
        }
        throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            DataBinderMapper app;
            try {
                // This stub finds the app's mapper by class name on the first bind and throws
                // IllegalStateException if it is missing, whereas the library's DataBindingUtil
                // creates its generated DataBinderMapperImpl when the class loads.
                app = (DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + APP_MAPPER, e);
            }
            List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>();
            add(mappers, app);
            sMappers = mappers;
        }
        return sMappers;
    }

    /** Adds mapper and, depth first, its dependencies, each class once. */
    private static void add(List<DataBinderMapper> mappers, DataBinderMapper mapper) {
        for (DataBinderMapper m : mappers) {
            if (m.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(mappers, dependency);
        }
    }
}

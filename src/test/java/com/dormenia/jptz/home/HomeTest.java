package com.dormenia.jptz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.common.DataDictionary;
import com.dormenia.jptz.bean.home.HomeData;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.product.Signed;
import com.orhanobut.hawk.Hawk;
import java.util.List;
import org.junit.Test;

public class HomeTest extends Signed {

    @Test
    public void job19_homeShowsInitProductsBadgeAndDictionary() throws Exception {
        MainActivity main = main();
        until(() -> Hawk.contains("countryDictionary") && Hawk.contains(CacheKey.HOME_PRODUCT_2.getValue()));
        RecyclerView rows = main.findViewById(R.id.recycler_view_private);
        HomeData home = Hawk.get(CacheKey.HOME_PRODUCT_2.getValue());
        assertEquals(home.getPrivateLists().size(), rows.getAdapter().getItemCount());
        TextView badge = main.findViewById(R.id.tv_badge);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_jevent).getVisibility());
        assertEquals("中国", ((List<DataDictionary>) Hawk.get("countryDictionary")).get(0).getName());
    }
}

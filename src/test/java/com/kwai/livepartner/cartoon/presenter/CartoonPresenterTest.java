package com.kwai.livepartner.cartoon.presenter;

import com.kwai.livepartner.cartoon.contract.CartoonContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.net.NetApiContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CartoonPresenterTest {

    /**
     * What each list request reports: its items, -2 past the end, the server's code, the engine's 308 when unreachable; a
     * call while one runs is dropped. An index answer whose data has no book_list (the settings answer serves as one)
     * shows its one header row.
     */
    @Test
    public void listRequestsReportTheirResultCodes() throws Exception {
        ApiServer.start(null);
        Recorder view = new Recorder();
        CartoonPresenter presenter = new CartoonPresenter();
        presenter.attachView(view);

        presenter.queryCartoonsByTitle("1", "11", "1", 2, 12);
        view.await(1);
        presenter.queryCartoonsByTitle("1", "11", "1", 3, 12);
        view.await(2);
        presenter.queryCartoonsByTitle("1", "99", "1", 1, 12);
        view.await(3);
        presenter.queryCartoonsByCategory("2", "悬疑", 1, 18);
        view.await(5);
        presenter.getRecommendCartoons("1");
        presenter.getRecommendCartoons("9");
        view.await(6);
        presenter.getRecommendCartoons("9");
        view.await(7);
        NetApiContants.getInstance().INDEX_RESOURCE3 = "get_config";
        presenter.getCartoonData();
        view.await(8);
        NetApiContants.getInstance().INDEX_RESOURCE3 = "new_index_list";
        ApiServer.stop();
        presenter.getTitlesClass(1);
        view.await(9);
        ApiServer.start(null);
        assertEquals(Arrays.asList("11 items", "-2", "3008 没有这个栏目", "count 2", "2 items", "6 items",
                "3008 没有这个场景", "1 rows", "308 Failed to connect to api.service.example/127.0.0.1:443"), view.calls);
    }

    static class Recorder implements CartoonContract.View {
        final List<String> calls = new ArrayList<>();

        /** Lets the app run until the view has had n calls (5 s at most). */
        void await(int n) throws Exception {
            for (int i = 0; i < 50 && calls.size() < n; i++) AppHost.settle(100);
        }

        public void showLoading() {
        }

        public void showCartoonData(CartoonData data) {
            calls.add(data.getBook_list().size() + " rows");
        }

        public void showCartoons(List<CartoonItem> books) {
            calls.add(books.size() + " items");
        }

        public void showAllCount(String count) {
            calls.add("count " + count);
        }

        public void showErrorView(int code, String msg) {
            calls.add(code == -2 ? "-2" : code + " " + msg);
        }
    }
}

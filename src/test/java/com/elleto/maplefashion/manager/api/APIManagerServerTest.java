package com.elleto.maplefashion.manager.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.pojo.ao.AboutProductAO;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.BannerListAO;
import com.elleto.maplefashion.pojo.ao.ComputingOrderAO;
import com.elleto.maplefashion.pojo.ao.OrderListAO;
import com.elleto.maplefashion.pojo.ao.ProductAO;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO;
import com.elleto.maplefashion.pojo.ao.ProductSizeChartAO;
import com.elleto.maplefashion.pojo.ao.PromotionListAO;
import com.elleto.maplefashion.pojo.ao.ProvinceListAO;
import com.elleto.maplefashion.pojo.ao.ShopCarListAO;
import com.elleto.maplefashion.pojo.ao.StoreListAO;
import com.elleto.maplefashion.pojo.ao.UpdateShopCarAO;
import com.elleto.maplefashion.pojo.ao.VersionAO;
import com.elleto.maplefashion.pojo.ao.WishListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every APIManager call a screen makes, against the replacement shop server: the parsed objects
 * carry the values of shop-data.xml and of the member's own requests.
 */
public class APIManagerServerTest extends AppHarness {

    private final APIManager api = APIManager.getInstance();

    @Test
    public void catalogueAndProductReads() throws Exception {
        List<com.elleto.maplefashion.pojo.ao.CatalogueListAO.Catalogue> cats = api.getCatalogue().getCatalogueList();
        assertEquals(7, cats.size());
        assertEquals("Women", cats.get(0).getEn_name());
        assertEquals(Integer.valueOf(-1), cats.get(0).getParentId());
        assertEquals("連身裙", cats.get(2).getTc_name());
        assertEquals(Integer.valueOf(1), cats.get(2).getParentId());
        assertTrue(cats.get(2).getThumbnail().startsWith(server.getBaseUrl()));

        assertEquals(Arrays.asList(101, 103, 104), ids(api.getSpecialProduct(Constants.ProdType.CKBTOP.toString(), 0, 9999).getProductList()));
        List<ProductAO> women = api.getProductByCatalogue(1, 0, 9999).getProductList();
        assertEquals(Arrays.asList(101, 103, 105), ids(women));
        assertEquals(899.0f, women.get(0).getPrice(), 0.001f);
        assertTrue(women.get(0).isCkbFeature() && !women.get(0).isCkbWeek());
        assertEquals(Arrays.asList(102), ids(api.searchProduct("linen", "En").getProductList()));

        ProductDetailAO.Product p = api.getProductDetail(101, null, null).getProduct();
        assertEquals("Silk Wrap Dress", p.getEn_name());
        assertEquals(Integer.valueOf(11), p.getCatalogue_id());
        assertEquals("100% silk", p.getEn_material());
        assertFalse(p.isWishList());
        assertEquals(2, p.getGoodSymbols().getImageList().size());
        ProductDetailAO.Product.Color red = p.getColorList().get(0);
        assertEquals("RED", red.getColorCode());
        assertEquals(2, red.getGalleryList().getImageList().size());
        assertEquals("101-RED-S", red.getSizeList().get(0).getCompleteCode());
        assertEquals(799.0f, red.getSizeList().get(0).getSpecial_price(), 0.001f);
        assertNull(red.getSizeList().get(1).getSpecial_price());
        assertEquals(Integer.valueOf(105), p.getComboList().get(0).getProductId());

        ProductSizeChartAO.SizeChart chart = api.getProductSizeChart(101).getSizeChart();
        assertEquals(3, chart.getEn_size_chart_list().size());
        assertEquals("Bust (cm)", chart.getEn_size_chart_list().get(1).getTopic());
        assertEquals(Arrays.asList("84", "88", "92"), chart.getEn_size_chart_list().get(1).getDetails());
        assertEquals("尺碼", chart.getTc_size_chart_list().get(0).getTopic());
        assertEquals("Model is 175cm tall\nand wears size S", chart.getEn_model());

        AboutProductAO.AboutProduct about = api.getAboutProduct(101).getAboutProduct();
        assertEquals("A fluid wrap dress in pure silk.\nSelf-tie waist and V neck.", about.getEn_description());
        assertEquals(2, about.getGoodSymbols().size());
        assertEquals("Do not iron", about.getGoodSymbols().get(1).getEn_description());
    }

    @Test
    public void accountLifecycle() throws Exception {
        long n = System.nanoTime();
        final String email = "t" + n + "@mail.example";
        final String username = "u" + n;
        final File photo = File.createTempFile("photo", ".png");
        byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4 };
        Files.write(photo.toPath(), bytes);

        AccountAO.Member reg = bg(() -> api.registration(username, "secret1", email, photo, "1 Queen's Road", 11, 1, true)).getMember();
        assertEquals(username, reg.getUsername());
        assertEquals(email, reg.getEmail());
        assertEquals("1 Queen's Road", reg.getAddress());
        assertEquals(Integer.valueOf(11), reg.getProvince_id());
        assertEquals(Integer.valueOf(1), reg.getCountry_id());
        assertTrue(reg.isIs_receive());
        try (InputStream in = new URL(reg.getPhoto()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        final String session = api.login(email, "secret1").getMember().getSession_code();
        assertNotEquals(reg.getSession_code(), session);
        AccountAO.Member edited = bg(() -> api.editAccount(email, session, null, "20 Nathan Road", 12, 1, false)).getMember();
        assertEquals("20 Nathan Road", edited.getAddress());
        assertEquals(Integer.valueOf(12), edited.getProvince_id());
        assertFalse(edited.isIs_receive());
        assertEquals(reg.getPhoto(), edited.getPhoto());

        assertEquals("0", api.changePassword(email, session, "secret1", "secret2").getStatus());
        assertEquals("1005", code(() -> api.login(email, "secret1")));
        String again = api.login(username, "secret2").getMember().getSession_code();

        assertEquals("0", api.forgetPassword(email, false).getStatus());
        assertEquals("1006", code(() -> api.forgetPassword("nobody" + n + "@mail.example", false)));

        assertEquals("0", api.logout(email, again).getStatus());
        assertEquals("1026", code(() -> api.getWishList(email, again)));
    }

    @Test
    public void memberCallWithABadSessionGets1026() throws Exception {
        String email = "t" + System.nanoTime() + "@mail.example";
        String session = account(email).getMember().getSession_code();
        assertEquals("1026", code(() -> api.getShopCarList(email, session + "0")));
        assertEquals("1026", code(() -> api.getShopCarList("nobody@mail.example", session)));
        assertEquals("0", api.getShopCarList(email, session).getStatus());
    }

    @Test
    public void wishList() throws Exception {
        String email = "t" + System.nanoTime() + "@mail.example";
        String s = account(email).getMember().getSession_code();
        assertEquals("0", api.registrationWishList(email, s, 101).getStatus());
        api.registrationWishList(email, s, 104);
        List<WishListAO.Wish> wishes = api.getWishList(email, s).getWishList();
        assertEquals(2, wishes.size());
        assertEquals(Integer.valueOf(101), wishes.get(0).getProduct_id());
        assertEquals("Silk Wrap Dress", wishes.get(0).getEn_prod_name());
        assertEquals(520.0f, wishes.get(1).getPrice(), 0.001f);
        assertTrue(api.getProductDetail(101, email, s).getProduct().isWishList());

        assertEquals("0", api.deleteWishList(email, s, 101).getStatus());
        wishes = api.getWishList(email, s).getWishList();
        assertEquals(1, wishes.size());
        assertEquals(Integer.valueOf(104), wishes.get(0).getProduct_id());
    }

    @Test
    public void cart() throws Exception {
        String email = "t" + System.nanoTime() + "@mail.example";
        String s = account(email).getMember().getSession_code();
        // stock as the product page shows it (other tests' purchases may have taken some)
        int stock = api.getProductDetail(104, null, null).getProduct().getColorList().get(0).getSizeList().get(0).getInventory();

        UpdateShopCarAO added = api.addShopCar(email, s, "104-NVY-30", 1);
        assertEquals(1, added.getAmount());
        assertEquals(450.0f, added.getTotal(), 0.001f);
        added = api.addShopCar(email, s, "102-WHT-M", 2);
        assertEquals(3, added.getAmount());
        assertEquals(1369.0f, added.getTotal(), 0.001f);
        assertEquals("1047", code(() -> api.addShopCar(email, s, "104-NVY-30", stock)));
        assertEquals("1047", code(() -> api.addShopCar(email, s, "999-NONE-X", 1)));

        ShopCarListAO list = api.getShopCarList(email, s);
        assertEquals(Integer.valueOf(3), list.getAmount());
        assertEquals(2, list.getShopCarList().size());
        ShopCarListAO.ShopCar chinos = list.getShopCarList().get(0);
        assertEquals("104-NVY-30", chinos.getCompleteCode());
        assertEquals("Chino Trousers", chinos.getEn_name());
        assertEquals("30", chinos.getSize_name());
        assertEquals(Integer.valueOf(stock), chinos.getInventory());
        assertTrue(chinos.isProd_status());

        UpdateShopCarAO edited = api.editShopCar(email, s, chinos.getId(), 2);
        assertEquals(4, edited.getAmount());
        assertEquals(1819.0f, edited.getTotal(), 0.001f);
        assertEquals("1047", code(() -> api.editShopCar(email, s, chinos.getId(), stock + 1)));
        UpdateShopCarAO deleted = api.deleteShopCar(email, s, list.getShopCarList().get(1).getId());
        assertEquals(2, deleted.getAmount());
        assertEquals(900.0f, deleted.getTotal(), 0.001f);
        assertEquals(Integer.valueOf(2), api.getShopCarCount(email, s, task()).getCount());
    }

    @Test
    public void orderComputedThenPaymentDeclinedThenApproved() throws Exception {
        final String email = "t" + System.nanoTime() + "@mail.example";
        final String s = account(email).getMember().getSession_code();
        assertEquals("1047", code(() -> api.ComputingOrder(email, s, 1, 11, 60.0f, "Alice", "91234567", "1 Queen's Road")));
        api.addShopCar(email, s, "102-WHT-M", 2);

        final ComputingOrderAO.Order order = api.ComputingOrder(email, s, 1, 11, 60.0f, "Alice", "91234567", "1 Queen's Road").getOrder();
        assertNotNull(order.getId());
        assertEquals(919.0f, order.getProd_subtotal(), 0.001f);
        assertEquals(60.0f, order.getShipping(), 0.001f);
        assertEquals(0.0f, order.getDiscount(), 0.001f);
        assertEquals(979.0f, order.getTotal(), 0.001f);
        assertEquals("Hong Kong Island", order.getEn_province());
        assertEquals("102-WHT-M", order.getDetail_list().get(0).getComplete_code());
        assertEquals(Integer.valueOf(2), order.getDetail_list().get(0).getAmount());
        assertEquals("only paid or failed orders are records", 0, api.getOrderList(email, s, 0, 9999).getOrderList().size());

        Callable<Object> pay = () -> bg(() -> api.orderPayment(email, s, order.getId(), "Alice Chan", "VISA",
                "4111 1111 1111 1111", "12", "30", "123"));
        assertEquals("1009", code(pay));
        OrderListAO.Order failed = api.getOrderList(email, s, 0, 9999).getOrderList().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_status_payment_failed), failed.getOrder_status());

        server.getPaymentGateway().setApproving(true);
        try {
            assertEquals("0", ((com.elleto.maplefashion.pojo.ao.CommonAO) pay.call()).getStatus());
        } finally {
            server.getPaymentGateway().setApproving(false);
        }
        List<OrderListAO.Order> orders = api.getOrderList(email, s, 0, 9999).getOrderList();
        assertEquals(1, orders.size());
        OrderListAO.Order paid = orders.get(0);
        assertEquals(Integer.valueOf(order.getId()), paid.getId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_status_paid), paid.getOrder_status());
        assertEquals("VISA", paid.getBilling_method());
        assertEquals(979.0f, paid.getTotal(), 0.001f);
        assertNotNull(paid.getCreate_date());
        assertEquals(Float.valueOf(919.0f), paid.getDetail_list().get(0).getTotal());
        assertEquals(Integer.valueOf(0), api.getShopCarCount(email, s, task()).getCount());
    }

    @Test
    public void contents() throws Exception {
        List<BannerListAO.Banner> banners = api.getBanner().getBannerList();
        String[] types = { RuntimeEnvironment.getApplication().getString(R.string.new_product_type),
                RuntimeEnvironment.getApplication().getString(R.string.promotion_type),
                RuntimeEnvironment.getApplication().getString(R.string.video_type) };
        assertEquals(3, banners.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], banners.get(i).getType());
        }
        assertEquals("New Arrivals", banners.get(0).getEn_name());

        List<PromotionListAO.Promotion> promotions = api.getPromotion().getPromotionList();
        assertEquals(2, promotions.size());
        assertEquals("Summer Sale", promotions.get(0).getEn_title());
        assertEquals("Up to 50% off\nall summer dresses and tops.", promotions.get(0).getEn_content());
        assertTrue(promotions.get(0).ispromote() && !promotions.get(1).ispromote());
        assertNotNull(promotions.get(0).getDate());

        com.elleto.maplefashion.pojo.ao.VideoListAO.Video video = api.getVideo().getVideoList().get(0);
        assertEquals("Runway 2014", video.getEn_title());
        assertTrue(video.getLink().startsWith(server.getBaseUrl()));

        List<StoreListAO.Store> stores = api.getStore().getStoreList();
        assertEquals(3, stores.size());
        assertEquals("KOWLOON", stores.get(1).getDistrict());
        assertEquals("Maple Tsim Sha Tsui", stores.get(1).getEn_store_name());
        assertEquals(22.297, stores.get(1).getLatitude(), 1e-9);

        assertEquals("Macau", api.getCountry().getCountryList().get(1).getEn_country());
        List<ProvinceListAO.Province> provinces = api.getProvince(3).getProvinceList();
        assertEquals(2, provinces.size());
        assertEquals("Guangdong", provinces.get(0).getEn_province());
        assertEquals("518000", provinces.get(0).getPostal_code());
        assertEquals(40.0f, api.getShipping(13).getShipping().getStandard_price(), 0.001f);
        assertEquals(80.0f, api.getShipping(13).getShipping().getFast_price(), 0.001f);

        String[] titles = { "About Us", "FAQs", "Terms and Conditions", "Shipping Info", "Returns and Exchanges",
                "Contact Us", "Help", "Terms of Use" };
        for (Constants.ContentInfoType type : Constants.ContentInfoType.values()) {
            com.elleto.maplefashion.pojo.ao.SettingAO.Setting setting = api.getSetting(type.toString()).getSetting();
            assertEquals(titles[type.ordinal()], setting.getEn_title());
            assertTrue(setting.getEn_content(), setting.getEn_content().startsWith("<p>"));
        }

        VersionAO.Version version = api.version().getVersion();
        assertEquals("1.0", version.getVersion_id());
        assertTrue(version.getIs_update());
        assertTrue(version.getUrl().startsWith(server.getBaseUrl()));
    }

    private static List<Integer> ids(List<ProductAO> products) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ProductAO p : products) {
            ids.add(p.getId());
        }
        return ids;
    }

    /** The task getShopCarCount hangs its client on, as MapleHeaderLayout's. */
    private static MapleAsyncTask<Void, Void, Object> task() {
        return new MapleAsyncTask<Void, Void, Object>(null, false) {
            @Override
            protected Object doInBackground(Void params) {
                return null;
            }

            @Override
            protected void doOnSuccess(Object result) {
            }
        };
    }

    /** The error code (msg) the call fails with. */
    private static String code(Callable<?> call) throws Exception {
        try {
            call.call();
        } catch (ApiErrorException e) {
            return e.getErrorMessage();
        }
        fail("no error");
        return null;
    }

    /**
     * Runs a loopj call on a thread with no looper, as the app's tasks do: its handler then answers
     * on that thread while the call waits.
     */
    private static <T> T bg(Callable<T> call) throws Exception {
        Object[] out = new Object[1];
        Thread worker = new Thread(() -> {
            try {
                out[0] = call.call();
            } catch (Exception e) {
                out[0] = e;
            }
        });
        worker.start();
        worker.join(40000);
        if (out[0] instanceof Exception) {
            throw (Exception) out[0];
        }
        @SuppressWarnings("unchecked")
        T result = (T) out[0];
        return result;
    }
}

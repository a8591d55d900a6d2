/*
 * Builds a ProductDetailAO from a product detail XML stream by handling element starts, text and
 * element ends. Starting an element creates the matching object or list and raises a scope flag.
 * Text is routed by the current tag name and those flags to the right object. Ending an element
 * attaches the finished object to its parent and clears its field. The flags stand in for a
 * nesting stack, so the same tag name, such as id, image, name or colorCode, lands on a product,
 * color, size, gallery list or combo depending on which scopes are open.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ProductDetailAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProductDetailParser extends MapleBaseParser<ProductDetailAO> {

    /**
     * Log tag for the trace line written on every text chunk in onCharacters.
     */
    private static final String TAG = ProductDetailParser.class.getSimpleName();

    // Tags
    private static final String TAG_WISH_LIST = "wishList";
    private static final String TAG_PRODUCT_ID = "productId";
    private static final String TAG_PRODUCT = "product";
    private static final String TAG_EN_NAME = "en_name";
    private static final String TAG_TC_NAME = "tc_name";
    private static final String TAG_SC_NAME = "sc_name";
    private static final String TAG_CATALOGUE_ID = "catalogue_id";
    private static final String TAG_CATALOGUE_PARENTID = "catalogue_parentId";
    private static final String TAG_TYPE = "type";
    private static final String TAG_BRAND = "brand";
    private static final String TAG_COMBO_LIST = "combo_list";
    private static final String TAG_COMBO = "combo";
    private static final String TAG_ID = "id";
    private static final String TAG_COLORCODE = "colorCode";
    private static final String TAG_COMPLETECODE = "completeCode";
    private static final String TAG_PRICE = "price";
    private static final String TAG_EN_MATERIAL = "en_material";
    private static final String TAG_TC_MATERIAL = "tc_material";
    private static final String TAG_SC_MATERIAL = "sc_material";
    private static final String TAG_EN_MODEL = "en_model";
    private static final String TAG_TC_MODEL = "tc_model";
    private static final String TAG_SC_MODEL = "sc_model";
    private static final String TAG_SEASONS = "seasons";
    private static final String TAG_CKBWEEK = "ckbWeek";
    private static final String TAG_CKBMONTH = "ckbMonth";
    private static final String TAG_CKBFEATURE = "ckbFeature";
    private static final String TAG_CKBPROMOTION = "ckbPromotion";
    private static final String TAG_CKBTOP = "ckbTop";
    private static final String TAG_CKBNEW = "ckbNew";
    private static final String TAG_CKBSEASONS = "ckbSeasons";
    private static final String TAG_THUMBNAIL = "thumbnail";
    private static final String TAG_NAME = "name";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_COLOR_CODE = "colorCode";
    private static final String TAG_SIZE = "size";
    private static final String TAG_SIZECODE = "sizeCode";
    private static final String TAG_SPECIAL_PRICE = "special_price";
    private static final String TAG_INVENTORY = "inventory";
    private static final String TAG_BARCODE = "barCode";
    private static final String TAG_SIZE_LIST = "size_list";
    private static final String TAG_COLOR_LIST = "color_list";
    private static final String TAG_COLOR = "color";
    private static final String TAG_GOOSYMBOLS = "goodSymbols";
    private static final String TAG_GALLERY_LIST = "gallery_list";

    /**
     * Sole result object, created with the parser and given a product only when a product element
     * closes; a second product element would replace the first.
     */
    private ProductDetailAO productDetailAO = new ProductDetailAO();

    // Attributes
    private Integer id;
    /**
     * Scratch copies of the last parsed text for shared tags; each is overwritten on every
     * matching text chunk and only read within the same onCharacters call.
     */
    private String name = null;
    private String enName = null;
    private String tcName = null;
    private String scName = null;
    private String completeCode = null;
    private Float price = null;
    private String image = null;
    /**
     * Image lists collected while a goodSymbols or gallery_list element is open; each is created
     * on the start tag, handed to its holder on the end tag, then set back to null.
     */
    private List<String> goodSymbolsImageList = null;
    private List<String> galleryImageList = null;

    // Boolean Flags
    private boolean isProduct = false;
    /**
     * Scope flags, together with isProduct above: each is true between the start and end of its
     * element and decides where shared tags such as id, image, name and completeCode go.
     */
    private boolean isColor = false;
    private boolean isSize = false;
    private boolean isCombo = false;
    private boolean isGoodSymbols = false;
    private boolean isGalleryList= false;

    /**
     * Objects under construction; each child is attached to its parent in onElementEnd, so a
     * parent must still be set when its child closes.
     */
    private ProductDetailAO.Product product;
    private ProductDetailAO.Product.GoodSymbols goodSymbols;
    private ProductDetailAO.Product.Color.GalleryList galleryList;
    private List<ProductDetailAO.Product.Color> colorList = null;
    private ProductDetailAO.Product.Color color;
    private List<ProductDetailAO.Product.Color.Size> sizeList = null;
    private ProductDetailAO.Product.Color.Size size;
    private List<ProductDetailAO.Product.Combo> comboList = null;
    private ProductDetailAO.Product.Combo combo;

    public ProductDetailParser() {
    }

    @Override
    protected void onElementStart(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Independent checks rather than else-if; a local name matches at most one tag, so at most
        // one branch runs, and no text is read here.
        if (localName.equals(TAG_PRODUCT)) {
            product = new ProductDetailAO.Product();
            isProduct = true;
        }
        // A new image list is started for each goodSymbols element, so images from an earlier
        // goodSymbols block are not carried over.
        if (localName.equals(TAG_GOOSYMBOLS)) {
            goodSymbols = new ProductDetailAO.Product.GoodSymbols();
            goodSymbolsImageList = new ArrayList<String>();
            isGoodSymbols = true;

        }
        if (localName.equals(TAG_GALLERY_LIST)) {
            galleryList = new ProductDetailAO.Product.Color.GalleryList();
            galleryImageList = new ArrayList<String>();
            isGalleryList = true;
        }
        if (localName.equals(TAG_COLOR_LIST)) {
            colorList = new ArrayList<ProductDetailAO.Product.Color>();
        }
        if (localName.equals(TAG_COLOR)) {
            color = new ProductDetailAO.Product.Color();
            isColor = true;
        }
        if (localName.equals(TAG_SIZE_LIST)) {
            sizeList = new ArrayList<ProductDetailAO.Product.Color.Size>();
        }
        if (localName.equals(TAG_SIZE)) {
            size = new ProductDetailAO.Product.Color.Size();
            isSize = true;
        }
        if (localName.equals(TAG_COMBO_LIST)) {
            comboList = new ArrayList<ProductDetailAO.Product.Combo>();
        }
        if (localName.equals(TAG_COMBO)) {
            combo = new ProductDetailAO.Product.Combo();
            isCombo = true;
        }
    }

    /**
     * Dispatches on the inherited mCurrentTag; text under tags not listed here is ignored, and a
     * value is overwritten if its tag's text arrives in several chunks.
     */
    @Override
    protected void onCharacters(char[] ch, int start, int length)
            throws SAXException {
        Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

        if (mCurrentTag.equals(TAG_ID)) {
            id = getIntValue(ch, start, length);
            // The id goes to the product only when no color, combo or size is open; ids inside
            // those scopes are read into id but attached to nothing. Example: product > combo > id
            // 42 leaves the product id unchanged.
            if(isProduct && !isColor && !isCombo && !isSize){
                product.setId(id);
            }
        } else if (mCurrentTag.equals(TAG_EN_NAME)) {
            enName = getStringValue(ch, start, length, false);
            // Names are stored only inside a product; an en_name read before the product element
            // opens stays in enName and is not kept.
            if(isProduct){
                product.setEn_name(enName);
            }
        } else if (mCurrentTag.equals(TAG_TC_NAME)) {
            tcName = getStringValue(ch, start, length, false);
            if(isProduct){
                product.setTc_name(tcName);
            }
        } else if (mCurrentTag.equals(TAG_SC_NAME)) {
            scName = getStringValue(ch, start, length, false);
            if(isProduct){
                product.setSc_name(scName);
            }
        } else if (mCurrentTag.equals(TAG_CATALOGUE_ID)) {
            // Catalogue, type, brand, material, model and season values go straight to the product
            // with no scope check, so these tags must sit inside the product element.
            product.setCatalogue_id(getIntValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_CATALOGUE_PARENTID)) {
            product.setCatalogue_parentId(getIntValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_TYPE)) {
            product.setType(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_BRAND)) {
            product.setBrand(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_PRICE)) {
            price = getFloatValue(ch, start, length);
            if(isProduct){
                product.setPrice(price);
            }
        } else if (mCurrentTag.equals(TAG_WISH_LIST)) {
            // Only the exact text "true" sets the flag; "True", "1" or empty text all give false.
            // The ckb flags below follow the same rule.
            if("true".equals(getStringValue(ch, start, length))){
                product.setWishList(true);
            } else {
                product.setWishList(false);
            }
        } else if (mCurrentTag.equals(TAG_EN_MATERIAL)) {
            product.setEn_material(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_TC_MATERIAL)) {
            product.setTc_material(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_SC_MATERIAL)) {
            product.setSc_material(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_EN_MODEL)) {
            product.setEn_model(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_TC_MODEL)) {
            product.setTc_model(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_SC_MODEL)) {
            product.setSc_model(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_SEASONS)) {
            product.setSeasons(getStringValue(ch, start, length, false));
        } else if (mCurrentTag.equals(TAG_CKBWEEK)) {
            if("true".equals(getStringValue(ch, start, length))){
                product.setCkbWeek(true);
            } else {
                product.setCkbWeek(false);
            }
        } else if (mCurrentTag.equals(TAG_CKBMONTH)) {
            if("true".equals(getStringValue(ch, start, length))){
                product.setCkbMonth(true);
            } else {
                product.setCkbMonth(false);
            }
        } else if (mCurrentTag.equals(TAG_CKBFEATURE)) {
            if("true".equals(getStringValue(ch, start, length))){
                product.setCkbFeature(true);
            } else {
                product.setCkbFeature(false);
            }
        } else if (mCurrentTag.equals(TAG_CKBPROMOTION)) {
            if("true".equals(getStringValue(ch, start, length))){
                product.setCkbPromotion(true);
            } else {
                product.setCkbPromotion(false);
            }
        } else if (mCurrentTag.equals(TAG_CKBTOP)) {
            if("true".equals(getStringValue(ch, start, length))){
                product.setCkbTop(true);
            } else {
                product.setCkbTop(false);
            }
        } else if (mCurrentTag.equals(TAG_CKBNEW)) {
            if("true".equals(getStringValue(ch, start, length))){
                product.setCkbNew(true);
            } else {
                product.setCkbNew(false);
            }
        } else if (mCurrentTag.equals(TAG_CKBSEASONS)) {
            if("true".equals(getStringValue(ch, start, length))){
                product.setCkbSeasons(true);
            } else {
                product.setCkbSeasons(false);
            }
        } else if (mCurrentTag.equals(TAG_THUMBNAIL)) {
            product.setThumbnail(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_COLORCODE)) {
            // colorCode goes to the color when one is open, otherwise to the combo; color wins if
            // both flags are set, and outside both the value is dropped.
            if(isColor){
                color.setColorCode(getStringValue(ch, start, length));
            } else if(isCombo){
                combo.setColorCode(getStringValue(ch, start, length));
            }
        } else if (mCurrentTag.equals(TAG_PRODUCT_ID)) {
            // productId is written to the combo with no flag check, so this tag must sit inside a
            // combo element.
            combo.setProductId(getIntValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_COMPLETECODE)) {
            // Inside a size the code goes to the size before a combo is considered; at product
            // level it is read but not stored.
            completeCode = getStringValue(ch, start, length);
            if(isSize){
                size.setCompleteCode(completeCode);
            } else if(isCombo){
                combo.setCompleteCode(completeCode);
            }
        } else if (mCurrentTag.equals(TAG_SPECIAL_PRICE)) {
            // special_price, barCode, sizeCode and inventory write to the current size without a
            // flag check, so they must appear within a size element.
            size.setSpecial_price(getFloatValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_BARCODE)) {
            size.setBarCode(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_SIZECODE)) {
            size.setSizeCode(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_IMAGE)) {
            // Checked in order: goodSymbols first, then a color image outside a gallery, then
            // gallery images, then combo. Example: an image inside color > gallery_list is added
            // to galleryImageList, while an image directly inside color replaces the color's
            // single image.
            image = getStringValue(ch, start, length, false);
            if(isGoodSymbols){
                goodSymbolsImageList.add(image);
            } else if(isColor && !isGalleryList){
                color.setImage(image);
            } else if(isColor && isGalleryList){
                galleryImageList.add(image);
            }else if(isCombo){
                combo.setImage(image);
            }
        } else if (mCurrentTag.equals(TAG_NAME)) {
            name = getStringValue(ch, start, length, false);
            // Inside a size, which is attached to a color, the name goes to the size; within a
            // color but outside any size it goes to the color; a name anywhere else is not stored.
            if(isColor && !isSize){
                color.setName(name);
            } else if(isSize){
                size.setName(name);
            }
        } else if (mCurrentTag.equals(TAG_INVENTORY)) {
            size.setInventory(getIntValue(ch, start, length));
        }
    }

    /**
     * Attaches finished objects to their parents and lowers the scope flags; relies on well-nested
     * input, since each parent must still be set when its child closes.
     */
    @Override
    protected void onElementEnd(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals(TAG_PRODUCT)) {
            // The product reaches the result only here, so a stream whose product element never
            // closes yields a result without a product.
            productDetailAO.setProduct(product);
            product = null;
            isProduct = false;
        }
        if (localName.equals(TAG_GOOSYMBOLS)) {
            goodSymbols.setImageList(goodSymbolsImageList);
            product.setGoodSymbols(goodSymbols);
            goodSymbols = null;
            goodSymbolsImageList = null;
            isGoodSymbols = false;
        }
        if (localName.equals(TAG_COLOR_LIST)) {
            product.setColorList(colorList);
            colorList = null;
        }
        // Adds the color to the list opened by color_list, so each color must sit inside a
        // color_list.
        if (localName.equals(TAG_COLOR)) {
            colorList.add(color);
            color = null;
            isColor = false;
        }
        if (localName.equals(TAG_GALLERY_LIST)) {
            galleryList.setImageList(galleryImageList);
            // Gallery images are attached to the enclosing color, so gallery_list must close
            // before its color does.
            color.setGalleryList(galleryList);
            galleryList = null;
            galleryImageList = null;
            isGalleryList = false;
        }
        if (localName.equals(TAG_SIZE_LIST)) {
            color.setSizeList(sizeList);
            sizeList = null;
        }
        if (localName.equals(TAG_SIZE)) {
            sizeList.add(size);
            // Clearing isSize makes later name and completeCode tags fall back to the color or
            // combo; the size field itself is replaced at the next size start.
            isSize = false;
        }
        if (localName.equals(TAG_COMBO_LIST)) {
            product.setComboList(comboList);
            comboList = null;
        }
        if (localName.equals(TAG_COMBO)) {
            comboList.add(combo);
            combo = null;
            isCombo = false;
        }
    }

    @Override
    protected ProductDetailAO getResponse() {
        // Returns the same accumulated object on every call, holding whatever product closed last.
        return productDetailAO;
    }

}

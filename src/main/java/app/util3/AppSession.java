/*
 * Holds the app's shared state as public fields on one lazily created instance, which getInstance
 * and get both return. Screens, listeners and loaders write these fields and read them directly,
 * with no methods in between. Many fields are other names for one object, such as the settings
 * map. Many others have similar names but are separate lists, so a change through one name shows
 * up only where the same object is shared. Lists declared without an initializer start as null;
 * the others start empty.
 */
package app.util3;

import com.evravan.jewelflowpro.common.models.BehalfUser;
import com.evravan.jewelflowpro.common.models.CityOption;
import com.evravan.jewelflowpro.common.models.ClientItem;
import com.evravan.jewelflowpro.common.models.CustomField;
import com.evravan.jewelflowpro.common.models.Credential;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.common.models.FilterOption;
import com.evravan.jewelflowpro.common.models.ModelEntry;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.common.models.StaticPages;
import com.evravan.jewelflowpro.common.models.ProductInfo;
import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.common.models.StockRecord;
import com.evravan.jewelflowpro.common.models.StringLists;
import com.evravan.jewelflowpro.common.models.StringPair;
import com.evravan.jewelflowpro.common.models.TagInfo;
import com.evravan.jewelflowpro.common.models.Unit;
import com.evravan.jewelflowpro.common.models.UploadedImage;
import com.evravan.jewelflowpro.common.models.UspItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class AppSession {
    /**
     * Public and non-final, so assigning it replaces the shared state for every later getInstance
     * call.
     */
    public static AppSession instance;
    /**
     * Each new AppSession gets a fresh upper-case random UUID, so replacing instance also changes
     * sessionId.
     */
    public AppSession() {this.sessionId = UUID.randomUUID().toString().toUpperCase();}
    /**
     * Created on first call, without synchronization; later calls return the same object.
     */
    public static AppSession getInstance() {if(instance == null) instance=new AppSession(); return instance;}
    public static AppSession get() {return getInstance();}

    /**
     * These four lists start as null until something assigns them.
     */
    public ArrayList<String> tagNames;
    public ArrayList<String> categoryNames;
    public ArrayList<String> collectionNames;
    public ArrayList<String> filterNames;

    /**
     * The settings the server sends (master settings, theme colours, login flags), one map that
     * the callers read under several names.
     */
    public final HashMap<String, String> settings = new HashMap<>();
    /**
     * All nine names are final and point at the same map, so a put through any name is visible
     * through every other name and through getAppSettings and getSettings.
     */
    public final HashMap<String, String> config = settings, appConfig = settings, configMap = settings, appSettings = settings,
            settingsMap = settings, configValues = settings, preferences = settings, labels = settings, clientSettings = settings;
    /** The signed-in user's values from the login answer; a login replaces them, a logout clears them. */
    public final HashMap<String, String> sessionData = new HashMap<>();
    /**
     * loginData, sessionValues and userData are the same map as sessionData, so clearing any of
     * them clears them all.
     */
    public final HashMap<String, String> loginData = sessionData, sessionValues = sessionData, userData = sessionData;
    /**
     * These getters return the maps themselves, not copies, so changes made through them reach
     * every caller.
     */
    public HashMap<String, String> getAppSettings() {return settings;}
    public HashMap<String, String> getSettings() {return settings;}
    public HashMap<String, String> getLoginData() {return sessionData;}
    /**
     * cache and extraCache are two separate maps; neither is linked to settings.
     */
    public final HashMap<String, String> cache = new HashMap<>();
    public final HashMap<String, String> extraCache = new HashMap<>();

    /**
     * pageIndex starts at 0, selectedIndex at -1 and requestCode at 101.
     */
    public int pageIndex, selectedIndex = -1, requestCode = 101;
    /**
     * searchText starts as null while the other strings here start as text, so callers of
     * searchText must handle null.
     */
    public String pageSizeText = "0", searchText, fromDate = "", toDate = "", sortOrder = "", designType = "design_master";
    public boolean hasMore = false, isFirstLaunch = true, showSplash;

    /**
     * These lists, like those at the lines that follow, stay null until assigned, unlike the
     * initialized lists further down.
     */
    public ArrayList<DesignItem> designs, trending, featured;
    public ArrayList<StockRecord> stockRecords;
    public ArrayList<StringPair> stringPairs, extraPairs;
    public ArrayList<CityOption> cities,deliveryCities;
    public ArrayList<FilterOption> filterOptions;

    public ArrayList<Unit> units = new ArrayList<>();
    public ArrayList<CustomField> customFields = new ArrayList<>();

    /**
     * These four strings start as null, unlike the empty-string fields that follow.
     */
    public String phone, email, userName, userRole;

    public String accessToken = "", refreshToken = "", deviceName = "", deviceId = "", baseUrl = "", apiKey = "", logoUrl = "", supportUrl = "", termsUrl = "";
    public Order order;

    /**
     * Relative folder paths that can't be reassigned; callers combine them with a base address.
     */
    public final String categoryImageBasePath = "uploads/branding_image/category/",collectionImageBasePath = "uploads/collection/";

    /**
     * City and state start empty, while zone and country start as "0".
     */
    public String selectedCity="", selectedZone="0", selectedState="", selectedCountry="0";

    public boolean keepAlive = false, skipLogin = false;
    public boolean isOnline=false, isSyncing=false, isCompleted = false, isEnabled = false, isPrivate = false, isMuted = false, showBanner = true, isLocked = false, isDemo = false;
    public final ArrayList<String> recentSearches = new ArrayList<>();
    public HashMap<String, ArrayList<String>> groupedNames = new HashMap<>();
    /**
     * A single declaration that still creates two separate lists; staticPages is also what
     * menuItems points at.
     */
    public final ArrayList<StaticPages> staticPages = new ArrayList<>(), pageItems = new ArrayList<>();
    public ArrayList<RetailerInfo> retailers = new ArrayList<>(), retailerInfos = new ArrayList<>();
    public final ArrayList<ProductInfo> productInfos = new ArrayList<>();
    public final ArrayList<String> sizeOptions = new ArrayList<>(), pendingIds = new ArrayList<>();
    public final ArrayList<StringLists> stringListsCache = new ArrayList<>();
    public final ArrayList<StringLists> stringLists = new ArrayList<>();
    public final ArrayList<String> pendingQueue = new ArrayList<>(), tags = new ArrayList<>();
    public ArrayList<RetailerInfo> retailerList = new ArrayList<>();
    public ArrayList<Credential> credentials = new ArrayList<>();
    public ArrayList<ClientItem> clientItems = new ArrayList<>();
    public ArrayList<ModelEntry> modelEntries = new ArrayList<>();
    public final ArrayList<TagInfo> tagInfos = new ArrayList<>();
    /**
     * Boolean wrappers that start as FALSE, not null.
     */
    public Boolean isPaid = Boolean.FALSE, isVerified = Boolean.FALSE, isPremium = Boolean.FALSE;
    public String lastError="", currentUser="", sessionKey="",nameFilter="", codeFilter="", selectedOption = "select";
    public Long expiryTime = 0L, lastSyncTime = 0L;
    public boolean showTour = false, isFirstRun = false, showRating = false;
    public boolean shouldRefresh = false, hasInvoice = false, isGuest = false, quickLinkMode = false, isTablet = false, isExpanded = false, isReady = false, isChecked = false, isHidden = false, isPendingSync = false;
    public int sortIndex = 0, retryCount = 0;
    public String sessionId;
    public boolean isRefreshing = false;
    /** More than one master (design, inventory) is listed for the user. */
    public boolean hasMultipleMasters;

    /**
     * The values the screens and listeners fill, under the names their fillers give them. Readers
     * that named one of these otherwise point here.
     */
    public long cartCount, shortlistCount, lastCartUpdate, lastWishlistUpdate;
    public String totalWeight = "0.00";
    /** The checked-out cart session, mirrored from PreferenceStore's "sessionid"; "0" is none. */
    public String currentSessionId = "0";
    /** That cart session's name, code and type, as PreferenceStore keeps them. */
    public String sessionName = "", sessionCode = "0", sessionType = "";
    /**
     * Retailer is its own list, separate from retailers, retailerInfos and retailerList.
     */
    public ArrayList<RetailerInfo> Retailer = new ArrayList<>();
    /**
     * distributors and Distributor are two separate lists despite the matching names, as are the
     * lists in each declaration below, so filling one leaves the others unchanged.
     */
    public ArrayList<Credential> distributors = new ArrayList<>(), Distributor = new ArrayList<>();
    public ArrayList<BehalfUser> CompanyPersonName = new ArrayList<>(), companyPersons = new ArrayList<>(), behalfUsers = new ArrayList<>();
    public ArrayList<ClientItem> clientCompanies = new ArrayList<>(), ClientCompany = new ArrayList<>(), behalfClientList = new ArrayList<>(), behalfClients = new ArrayList<>();
    public ArrayList<StringPair> states = new ArrayList<>(), stateList = new ArrayList<>(), billingStates = new ArrayList<>(), shippingStates = new ArrayList<>(), options = new ArrayList<>(), zones = new ArrayList<>();
    public ArrayList<CityOption> cityList = new ArrayList<>(), billingCities = new ArrayList<>(), shippingCities = new ArrayList<>(), cityOptions = new ArrayList<>(), dropdownOptions = new ArrayList<>();
    /** The selling points the home data lists for the home screen and for the full-screen product view. */
    public final ArrayList<UspItem> uspList = new ArrayList<>(), fsvUspList = new ArrayList<>();
    /** The images uploaded from the full-screen view, matched to products by imageId. */
    public final ArrayList<UploadedImage> uploadedImages = new ArrayList<>();
    /** The currencies (Currency) and the chosen one; each entry's symbol holds its "language_COUNTRY" locale. */
    public ArrayList<Unit> currencies = new ArrayList<>();
    /**
     * All four indices start at 0 and are separate fields.
     */
    public int currencyIndex, selectedCountryIndex, selectedCountryPosition, countryIndex;
    /**
     * topParts and bottomParts start as the same lists as topDesigns and bottomDesigns. All four
     * fields are non-final, so assigning a new list to one name ends that sharing.
     */
    public ArrayList<StringLists> topDesigns = new ArrayList<>(), bottomDesigns = new ArrayList<>(), topParts = topDesigns, bottomParts = bottomDesigns;
    public ArrayList<StockRecord> sortOptions = new ArrayList<>();
    /** The master settings: short codes such as "design_master_online" and their labels, index by index. */
    public ArrayList<String> masterShortCodes = new ArrayList<>(), masterShortCodeList = new ArrayList<>(), masterLabels = new ArrayList<>(), masterLabelList = new ArrayList<>();
    /**
     * Seven separate lists; none of them are aliases of one another.
     */
    public ArrayList<String> selectedProductIdList = new ArrayList<>(), myCatalogueSelectedProductIds = new ArrayList<>(), selectedVendorIds = new ArrayList<>(),
            selectedCategoryIds = new ArrayList<>(), cartItems = new ArrayList<>(), cartHistory = new ArrayList<>(), cachedList = new ArrayList<>();
    public HashMap<String, ArrayList<String>> selectedFilters = new HashMap<>();
    public HashMap<String, String> investorData = new HashMap<>(), searchParams = new HashMap<>();
    /**
     * Non-final, so assigning a new list here or to staticPages's contents by another route keeps
     * the sharing only while both names point at the same list.
     */
    public ArrayList<StaticPages> menuItems = staticPages; // the side menu reads the pages as staticPages
    /**
     * These six lists start as null until assigned.
     */
    public ArrayList<DesignItem> allCategories, designMasterCategories, otherCategories, designMasters, otherMasters, productList;
    public Order selectedOrder;
    /**
     * emailKey, mobileKey, customBaseUrl and alternateBaseUrl start as null; retailerId starts as
     * "0"; the rest start empty.
     */
    public String emailKey, mobileKey, deviceUuid = "", retailerId = "0", kamOrderStatus = "", kamFeedbackState = "", lastAction = "",
            defaultSort = "", screenshotBucketName = "", customBaseUrl, alternateBaseUrl, salesPersonName = "", cartTotalText = "", isPrice = "";
    /** The home cards' featured overlay: shown when showFeatured is "1" and featuredType is "image". */
    public String showFeatured = "", featuredType = "";
    /** Base paths of the product images CatalogueLoader parses last. */
    public String largeImageBasePath = "", smallImageBasePath = "", zoomImageBasePath = "";
    /** The cdn folders SettingsRepository sets after the master settings load. */
    public String brandingImageUrl = "", rewardsImageUrl = "", brandingVideoUrl = "", homePopupUrl = "", featuredImageUrl = "", smallImageUrl = "", thumbImageUrl = "", largeImageUrl = "", zoomImageUrl = "";
    /**
     * Each of these flags starts as false.
     */
    public boolean refreshRequired, finishRequested, refreshOnResume, reloadOnResume, matrixUpdated, catalogueUpdated, refreshPastOrders, reloadRequired,
            showFeedbackOnBack, showFeedbackOnExit, reloadOrders, orderCancelled, filterApplied, needsRefresh, openFeedback, productListChanged, catalogChanged,
            finishSessionList, isZoomActive, isBluetoothConnectedFlag, bluetoothConnected, addCatalogueMode, isMultiCategory, productListUpdated, homeRequested,
            isCartEnabled, openOrderTrackingAfterLogin, suppressForegroundAlert, openCatalogueAfterLogin, loginFromPopup, invitationAdded, pendingRefresh,
            keywordsUpdated, openedAfterFeedback, productsChanged, catalogueChanged, cartRefreshNeeded, refreshCartCount, orderListDirty, dashboardDirty, searchEnabled, showMasterTabs;
    /**
     * Boolean wrappers that start as FALSE rather than null.
     */
    public Boolean pendingFlag = Boolean.FALSE, favouritesUpdated = Boolean.FALSE, retailerAdded = Boolean.FALSE, clientListUpdated = Boolean.FALSE;
}

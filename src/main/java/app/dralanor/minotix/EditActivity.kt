/*
 * Creates or edits one recipe. It fills a form from an intent extra or from saved state, lets the
 * user pick or clear a single image, and writes the result to the recipe database. onCreate opens
 * the repository, then launches a main-thread coroutine that loads categories on the IO dispatcher
 * before restoring state or reading the intent. saveRecipeData compares originalImageName with
 * currentImageName to decide which image files to write or delete, then inserts or updates the
 * row. The string "empty" means "no image" in both names, and categoryFilterOut holds the selected
 * category ids, each offset by 1000.
 */
package app.dralanor.minotix

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.ui.BannerAdLoader
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import databinding.ActivityBinding
import app.recipedb.RecipeItem as ListItem
import app.recipedb.RecipeDatabase
import app.dialogs.SaveRecipeDialog
import app.minotix.ui.ImagePickOrSettingsResultCallback
import app.minotix.ui.ButtonClickListener
import app.minotix.ui.Category
import app.minotix.ui.CategorySelectOrRestoreClickListener
import app.minotix.ui.EditFragmentCallback
import app.minotix.ui.InterstitialLoadCallback
import app.minotix.ui.ImageFileUtils
import app.minotix.ui.ImagePickOrDropboxLoginClickListener
import app.minotix.ui.saveImage
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AppUtils
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList

class EditActivity : AppCompatActivity() {
    lateinit var pickImageLauncher: ActivityResultLauncher<Intent>
    private lateinit var adView: AdView
    private lateinit var adContainerView: FrameLayout
    /**
     * This class never assigns it. While it is null, saveRecipeData finishes the activity right
     * after saving instead of showing an ad.
     */
    @JvmField var interstitialAd: InterstitialAd? = null
    lateinit var binding: ActivityBinding
    /**
     * When non-null, onSaveInstanceState stores this Uri under "image" in preference to the
     * database image name.
     */
    @JvmField var imageUri: Uri? = null
    /**
     * The image name the stored recipe had when the screen opened, or "empty". On save it is
     * compared with currentImageName to choose between keeping, writing and deleting files.
     */
    var originalImageName: String = "empty"
    /**
     * The name written with the recipe. A freshly generated ".webp" name means a new file must be
     * saved, a value equal to originalImageName means the image is unchanged, and "empty" means no
     * image.
     */
    @JvmField var currentImageName: String = "empty"
    /**
     * Matched by substring. For example, if category id 5 is selected, the string contains "1005".
     */
    @JvmField var categoryFilterOut: String = "1000"
    @JvmField var categorySelectText = ""
    private var recipeId = 0
    private var isEditState = false
    /**
     * Parallel to categoryNames: index i of both lists describes the same category, and
     * loadCategories fills both.
     */
    @JvmField var categoryIds = ArrayList<Int>()
    @JvmField var categoryNames = ArrayList<String>()
    /**
     * Assigned only in loadCategories or applyCategorySelection, so reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var checkedItems: BooleanArray
    /**
     * Opened in onCreate and closed in onDestroy. Every query in between relies on that.
     */
    val recipeRepository = RecipeDatabase(this)
    @JvmField val fileUtils = AppUtils()
    /**
     * Defaults to "0" and is carried unchanged from the loaded recipe or saved state into
     * insertRecipe and updateRecipe.
     */
    private var staredReceipt = "0"
    val items = ArrayList<Category>()
    private val bannerAdHelper = BannerAdLoader(this)

    /**
     * Runs on the IO dispatcher. It sizes checkedItems to the id count with every flag false, then
     * rebuilds items by pairing each id with the name at the same index. A names list shorter than
     * the ids list would throw IndexOutOfBoundsException.
     */
    private suspend fun loadCategories() {
        withContext(Dispatchers.IO) {
            categoryIds = recipeRepository.readCatId()
            categoryNames = recipeRepository.readCatName()

            checkedItems = BooleanArray(categoryIds.size)
            items.clear()
            for (i in categoryIds.indices) items += Category(categoryIds[i], categoryNames[i])
        }
    }

    /**
     * Replaces the whole selection state at once: flags, filter string, stored text and the
     * visible label. Kotlin assigns the array reference, so zs itself becomes checkedItems.
     */
    fun applyCategorySelection(
        categorySelect: String, categoryOut: String, zs: BooleanArray
    ) {
        checkedItems = zs
        categoryFilterOut = categoryOut
        categorySelectText = categorySelect
        binding.categorySelect.text = categorySelect
    }

    /**
     * Loads the Uri through Glide, center-cropped and without the crossfade animation.
     */
    fun loadImageFromUri(activity: EditActivity, uri: Uri?, view: ImageView) {
        Glide.with(activity).load(uri).centerCrop().dontAnimate().into(view)
    }

    /**
     * Appends s to a fixed base path. For example, s = "img_12.webp" gives the base followed by
     * "img_12.webp". Used for images whose names start with "img_" or whose recipe is not a user
     * recipe.
     */
    private fun loadImageFromUrl(context: Context, s: String, view: ImageView) {
        val networkPath = "https://images.recipes.example/"
        val imageUrl = networkPath.plus(s)
        Glide.with(context).load(imageUrl).centerCrop().dontAnimate()
            .into(view)
    }

    private suspend fun saveImageFile() {
        withContext(Dispatchers.IO) {
            // Nothing is written for "empty". A picked Uri is copied, otherwise the original
            // remote image is fetched, under the name in currentImageName.
            saveImage()
        }
    }

    /**
     * Reads every text field synchronously before launching, so the coroutine saves the values as
     * they were at the moment of the call.
     */
    fun saveRecipeData() {
        val name = binding.edTitle.text.toString()
        val desc = binding.edDesc.text.toString()
        val usage = binding.edUsage.text.toString()
        val cookingTime = binding.cookingTime.text.toString()
        val note = binding.note.text.toString()
        val link = binding.link.text.toString()
        CoroutineScope(Dispatchers.Main).launch {
            // For a new recipe the image is written first, since saveImageFile suspends until the
            // IO work is done. The file therefore exists before the row that names it.
            if (!isEditState) {
                saveImageFile()
                recipeRepository.insertRecipe(
                    name,
                    desc,
                    uri = currentImageName,
                    fileUtils.getCurrentDate(),
                    usage,
                    categoryFilterOut,
                    1,
                    staredReceipt,
                    cookingTime, note, link
                )
            } else {
                // Edit cases: image cleared (original set, current "empty") deletes the old file;
                // image added (original "empty") writes the new one; both "empty" or both equal
                // does nothing. For example, original "a.webp" and current "img_x.webp" saves the
                // new file, then deletes "a.webp". File.delete returns false without throwing when
                // no such file exists in filesDir.
                if (originalImageName == "empty" || currentImageName == "empty") {
                    if (originalImageName != "empty" && currentImageName == "empty") {
                        File(filesDir, originalImageName).delete()
                    } else if (originalImageName == "empty" && currentImageName != "empty") {
                        saveImageFile()
                    }
                } else if (originalImageName == currentImageName) {
                } else {
                    saveImageFile()
                    File(filesDir, originalImageName).delete()
                }

                // recipeId comes from the intent item or from saved state. It stays 0 if neither
                // supplied it.
                recipeRepository.updateRecipe(
                    name,
                    desc,
                    uri = currentImageName,
                    id = recipeId,
                    fileUtils.getCurrentDate(),
                    usage,
                    categoryFilterOut,
                    1,
                    staredReceipt,
                    cookingTime, note, link
                )
            }
            // The result is set before the ad-or-finish branch, so it holds however the activity
            // ends.
            setResult(3)

            // This branch does not call finish. Ending the activity after the ad is left to
            // EditFragmentCallback.
            interstitialAd?.let { ad ->
                ad.fullScreenContentCallback = EditFragmentCallback(this@EditActivity)
                ad.show(this@EditActivity)
            } ?: run { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        categorySelectText = getString(R.string.category_select)
        adView = AdView(this)
        adContainerView = binding.adFrame
        adContainerView.addView(adView)

        val adMobID = "YOUR_BANNER_AD_UNIT_ID"

        bannerAdHelper.loadBanner(
            adView,
            adContainerView,
            windowManager,
            adMobID
        )

        val adRequest = AdRequest.Builder().build()

        val interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"

        InterstitialAd.load(this, interstitialAdUnitId, adRequest, InterstitialLoadCallback(this))

        // Back presses show SaveRecipeDialog instead of leaving, the same as the toolbar's home
        // button.
        onBackPressedDispatcher.addCallback(this) {
            val dialogFragment = SaveRecipeDialog()
            dialogFragment.show(supportFragmentManager, "SaveDialog")
        }

        binding.imButtonSetImage.setOnClickListener(ImagePickOrDropboxLoginClickListener(this, 0))

        binding.imDeleteImageButton.setOnClickListener(ButtonClickListener(this, 0))

        // Opened before the coroutine below starts querying categories.
        recipeRepository.open()

        setSupportActionBar(binding.editorToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.editToolbarTitle)
        // Categories are loaded first because both the restore path and loadRecipeFromIntent index
        // checkedItems, which is only assigned in loadCategories.
        CoroutineScope(Dispatchers.Main).launch {
            loadCategories()

            if (savedInstanceState != null) {
                // The stored recipe's image name, so that a save after a rotation still deletes or
                // replaces the old file.
                originalImageName = savedInstanceState.getString("originalImageName", originalImageName)
                // These three image branches are exclusive, and they match the keys
                // onSaveInstanceState writes: "imageDeleted" when no image was shown, otherwise
                // "image" for a picked Uri or "imageDB" for a stored name.
                if (savedInstanceState.containsKey("imageDeleted")) {
                    val restoredLogic =
                        savedInstanceState.getBoolean("imageDeleted", false)
                    if (restoredLogic) {
                        clearMainImage()
                    }
                } else if (savedInstanceState.containsKey("image")) {
                    try {
                        // A restored picked Uri gets a new generated name, so a later save writes
                        // it out as a new file.
                        currentImageName = fileUtils.generateImageName() + ".webp"
                        imageUri =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) savedInstanceState.getParcelable(
                                "image", Uri::class.java
                            )
                            else savedInstanceState.getParcelable("image")
                        loadImageFromUri(this@EditActivity, imageUri, binding.imMainImage)
                        binding.imDeleteImageButton.visibility = VISIBLE
                    } catch (_: Exception) {
                    }
                } else if (savedInstanceState.containsKey("imageDB")) {
                    val imageDB = savedInstanceState.getString("imageDB", "empty")
                    originalImageName = imageDB
                    // Names starting with "img_", in any case, are loaded remotely and given a new
                    // local name, so saving stores a local copy. Any other name is treated as a
                    // local file and loaded directly.
                    if (originalImageName.startsWith("img_", true)) {
                        binding.imDeleteImageButton.visibility = VISIBLE
                        currentImageName = fileUtils.generateImageName() + ".webp"
                        loadImageFromUrl(this@EditActivity, originalImageName, binding.imMainImage)
                    } else {
                        currentImageName = originalImageName
                        binding.imMainImage.scaleType = ScaleType.CENTER_CROP
                        binding.imDeleteImageButton.visibility = VISIBLE
                        try {
                            val loadedImage: Bitmap? =
                                ImageFileUtils.loadImage(
                                    this@EditActivity, originalImageName
                                )
                            binding.imMainImage.setImageBitmap(loadedImage)
                        } catch (e: FileNotFoundException) {
                            // A missing file shows the error drawable but keeps currentImageName,
                            // so saving leaves the stored name unchanged.
                            binding.imMainImage.setImageResource(R.drawable.ic_error)
                        }
                    }
                }
                // Restored only when all three keys exist, and onSaveInstanceState always writes
                // all three. The !! expects the array to be present.
                if (savedInstanceState.containsKey("categoryFilterOut") && savedInstanceState.containsKey(
                        "categorySelectText"
                    ) && savedInstanceState.containsKey("checkedItems")
                ) {
                    applyCategorySelection(
                        savedInstanceState.getString(
                            "categorySelectText"
                        ).toString(),
                        savedInstanceState.getString("categoryFilterOut").toString(),
                        (savedInstanceState.getBooleanArray("checkedItems"))!!
                    )
                }
                if (savedInstanceState.containsKey("isEditState")) {
                    isEditState = savedInstanceState.getBoolean("isEditState", false)
                }
                if (savedInstanceState.containsKey("id")) {
                    setRecipeId(savedInstanceState.getInt("id", 0))
                }

                if (savedInstanceState.containsKey("staredReceipt")) {
                    staredReceipt = savedInstanceState.getString("staredReceipt", "0")
                }
            } else {
                // No saved state means this is a fresh start, so the form is filled from the
                // intent extras.
                loadRecipeFromIntent()
            }

            // Attached only after categories are loaded, so the listener never sees an unassigned
            // checkedItems.
            binding.categorySelect.setOnClickListener(CategorySelectOrRestoreClickListener(this@EditActivity, 0))
        }


        // Registered on every onCreate because the activity result API needs registration before
        // the activity is started.
        pickImageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ImagePickOrSettingsResultCallback(this, 0))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_menu, menu)
        return true
    }

    /**
     * Releases the banner view and closes the repository opened in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        adView.destroy()
        recipeRepository.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val dialogFragment = SaveRecipeDialog()
                dialogFragment.show(supportFragmentManager, "SaveDialog")
            }

            R.id.save -> saveRecipeData()
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        adView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the banner only while its frame is visible, whereas onPause pauses it
        // unconditionally.
        if (binding.adFrame.visibility == VISIBLE) adView.resume()
    }

    /**
     * A visible delete button means an image is showing, and a picked Uri takes precedence over
     * the stored name. For example, after clearMainImage the button is GONE, so "imageDeleted" is
     * true and the restore path calls clearMainImage again.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        if (binding.imDeleteImageButton.visibility == VISIBLE) {
            if (imageUri != null) bundle.putParcelable("image", imageUri) else bundle.putString(
                "imageDB", originalImageName
            )
        } else {
            bundle.putBoolean("imageDeleted", true)
        }
        bundle.putString("originalImageName", originalImageName)
        bundle.putString("categoryFilterOut", categoryFilterOut)
        bundle.putString("categorySelectText", categorySelectText)
        bundle.putString("staredReceipt", staredReceipt)
        bundle.putBooleanArray("checkedItems", checkedItems)
        bundle.putBoolean("isEditState", isEditState)
        bundle.putInt("id", recipeId)
    }

    /**
     * Resets the placeholder and sets currentImageName to "empty". On save this deletes the
     * original file when editing, or skips writing when creating.
     */
    fun clearMainImage() {
        binding.imMainImage.scaleType = ScaleType.FIT_CENTER
        binding.imMainImage.setImageResource(R.drawable.ic_photo)
        binding.imDeleteImageButton.visibility = GONE
        currentImageName = "empty"
    }

    /**
     * "item" opens an existing recipe in edit mode. "category_item" only preselects categories for
     * a new recipe. With neither extra, the form stays blank.
     */
    private fun loadRecipeFromIntent() {
        if (intent.hasExtra("item")) {
            val args: ListItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("item", ListItem::class.java)!!
            } else {
                intent.getSerializableExtra("item") as ListItem
            }
            args.let { recipe ->
                categoryFilterOut = recipe.category
                categorySelectText = getString(R.string.category_select)
                // The filter string holds the selected category ids offset by 1000
                for ((i, element) in categoryIds.withIndex()) {
                    // Example: if categoryIds holds 5, the filter is searched for "1005"; on a
                    // match, index i is checked and its name appended on a new line of the label.
                    if (categoryFilterOut.contains((element + 1000).toString())) {
                        checkedItems[i] = true
                        categorySelectText += "\n" + categoryNames[i]
                    } else checkedItems[i] = false
                }
                binding.categorySelect.text = categorySelectText
                binding.edTitle.setText(recipe.title)
                // A recipe with an empty title shows the fallback header string in the toolbar.
                supportActionBar?.title = recipe.title.ifEmpty { getString(R.string.recipe_header) }
                binding.edDesc.setText(recipe.desc)
                binding.edUsage.setText(recipe.ingridient)
                binding.cookingTime.setText(recipe.cookingTime)
                binding.note.setText(recipe.note)
                binding.link.setText(recipe.link)
                setRecipeId(recipe.id)
                isEditState = true
                staredReceipt = recipe.staredReceipt
                // A recipe without an image ("empty") only hides the delete button and leaves both
                // names at their defaults.
                if (recipe.uri != "empty"){
                    binding.imMainImage.scaleType = ScaleType.CENTER_CROP
                    binding.imDeleteImageButton.visibility = VISIBLE
                    currentImageName = recipe.uri
                    originalImageName = recipe.uri
                    // A usersReceipt of 1 loads a local file under the stored name. Otherwise the
                    // image is fetched remotely and currentImageName gets a new generated name, so
                    // a save writes a local copy and then deletes any file under the old name.
                    if (recipe.usersReceipt == 1) {
                        try {
                            val loadedImage: Bitmap? =
                                ImageFileUtils.loadImage(
                                    this@EditActivity, originalImageName
                                )
                            binding.imMainImage.setImageBitmap(loadedImage)
                        } catch (e: FileNotFoundException) {
                            binding.imMainImage.setImageResource(R.drawable.ic_error)
                        }
                    } else {
                        currentImageName = fileUtils.generateImageName() + ".webp"
                        loadImageFromUrl(this@EditActivity, originalImageName, binding.imMainImage)
                    }
                } else binding.imDeleteImageButton.visibility = GONE
            }
        } else if (intent.hasExtra("category_item")) {
            categoryFilterOut = intent.getStringExtra("category_item").toString()
            categorySelectText = getString(R.string.category_select)
            for ((i, element) in categoryIds.withIndex()) {
                if (categoryFilterOut.contains((element + 1000).toString())) {
                    checkedItems[i] = true

                    categorySelectText += "\n" + categoryNames[i]
                } else checkedItems[i] = false
            }
            binding.categorySelect.text = categorySelectText
        }
    }

    /**
     * Public so that restore code and any other caller can set the id used by updateRecipe.
     */
    fun setRecipeId(i: Int) {
        recipeId = i
    }

    companion object {
        const val defaultFlags = 0
    }

}

package app.dralanor.minotix

import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.minotix.ui.AboutOrScreenClickListener
import app.minotix.ui.AboutResetOrFinishClickListener
import app.minotix.ui.ImageLoadClickListener
import com.bumptech.glide.Glide
import databinding.FullScrinImageBinding
import java.io.File

/**
 * Shows a recipe image full screen: extra "image" is the file name, extra "user_recipe" 1 means a
 * file in filesDir, anything else a remote image. The screen-on button keeps the screen on.
 */
class FullScrinImage : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE = 0
    }

    lateinit var binding: FullScrinImageBinding

    /** Whether FLAG_KEEP_SCREEN_ON is set (AboutOrScreenClickListener mode 1 toggles it). */
    @JvmField
    var keepScreenOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScrinImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val imageLoader = ImageLoadClickListener(this, intent.getStringExtra("image"))
        binding.fullImage.setOnClickListener(imageLoader)
        binding.screenOnButton.setOnClickListener(AboutOrScreenClickListener(this, 1))
        binding.closeButton.setOnClickListener(AboutResetOrFinishClickListener(this, 1))
        imageLoader.onClick(binding.fullImage)
    }

    /**
     * Shows the image [imageName]; throws IllegalArgumentException when a file in filesDir cannot
     * be decoded.
     */
    fun loadImage(imageName: String) {
        if (intent.getIntExtra("user_recipe", 0) == 1) {
            val bitmap = BitmapFactory.decodeFile(File(filesDir, imageName).path)
                ?: throw IllegalArgumentException("Cannot decode image $imageName")
            binding.fullImage.setImageBitmap(bitmap)
        } else {
            Glide.with(this).load("https://images.recipes.example/$imageName").into(binding.fullImage)
        }
    }
}

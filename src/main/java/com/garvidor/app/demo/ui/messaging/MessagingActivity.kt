/*
 * Hosts the messaging screens: a navigation drawer around one content area that swaps between a
 * channel list fragment and a messages fragment. A presenter drives the activity and must be
 * injected through setPresenter before onCreate. The activity attaches itself as the presenter's
 * view, registers the presenter's broadcast receiver between onResume and onPause, and takes
 * callbacks to switch screens, show connection state, set titles and open dialogs. Attachments go
 * from a document picker or camera result, through a confirmation dialog, to
 * presenter.sendAttachment. The camera output URI and the channel count are kept across recreation
 * through the saved state bundle.
 */
package com.garvidor.app.demo.ui.messaging

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.garvidor.app.demo.GlideAppHelper
import com.garvidor.app.demo.R
import com.garvidor.app.demo.ui.help.HelpActivity
import com.garvidor.app.demo.ui.login.LoginActivity
import com.garvidor.app.demo.ui.settings.SettingsActivity
import com.garvidor.library.messages.GarvidorMessage
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import migrations.PowerPromptPrefs
import app.support.AlertDialogs
import app.support.MessageCallback
import app.ui.binding.ActivityChatBinding
import app.util.Logger
import app.util.StringUtils
import power.PowerPromptView
import status.ConnectionStatusView
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Acts as the drawer's item listener, the presenter's view, the power prompt view, the connection
 * status view and the receiver of the user's phone number.
 */
class MessagingActivity : MessagingBaseActivity(), NavigationView.OnNavigationItemSelectedListener, MessagingView,
    PowerPromptView, ConnectionStatusView, MessageCallback {
  /**
   * Set only through setPresenter; onCreate calls attachView on it, so an unset presenter makes
   * the lateinit access throw there.
   */
  private lateinit var presenter : MessagingPresenter
  private lateinit var binding: ActivityChatBinding
  private lateinit var drawerToggle: ActionBarDrawerToggle
  /**
   * Content URI of the temp file the camera app writes into; it is saved and restored with the
   * instance state so the picture result can still find it after recreation.
   */
  private var cameraUri: Uri? = null
  /**
   * Filled by onMessage and appended to the support email; until then it is null, and string
   * concatenation writes it as "null".
   */
  private var userPhoneNumber: String? = null
  // The outcome of the notification permission request needs no handling here
  private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
  
  companion object {
    /**
     * The request codes are distinct so onActivityResult and onRequestPermissionsResult can tell
     * the results apart; the storage code is checked in both.
     */
    private const val REQUEST_PICK_FILE = 1901
    private const val REQUEST_TAKE_PICTURE = 1902
    private const val REQUEST_STORAGE_PERMISSION = 1910
    /**
     * These tags let findFragmentByTag tell which screen is in the content area; each transaction
     * replaces the other fragment, so at most one tag matches at a time.
     */
    private const val MESSAGES_FRAGMENT_TAG = "6377"
    private const val MESSAGING_FRAGMENT_TAG = "2668"
  }
  
  /**
   * An intent consumed by handleIntent is not forwarded to super; any other intent is.
   */
  override fun onNewIntent(intent: Intent) {
    if (!handleIntent(intent)) super.onNewIntent(intent)
  }
  
  fun setPresenter(messagingPresenter: MessagingPresenter) {
    presenter = messagingPresenter
  }
  
  /**
   * Called from onCreate with the launch intent and from onNewIntent; it may call showChannel,
   * which uses the presenter and the binding.
   */
  private fun handleIntent(intent: Intent?): Boolean {
    // Only intents with the "garvidor" scheme that carry a "message" extra are consumed.
    // Everything else returns false.
    if (intent?.data?.scheme == "garvidor" && intent.hasExtra("message")) {
      val garvidorMessage = intent.getParcelableExtra<GarvidorMessage>("message")!!
      // If the messages screen is not shown, the message's channel is always opened.
      if (supportFragmentManager.findFragmentByTag(MESSAGES_FRAGMENT_TAG) != null) {
        val messageFrom = garvidorMessage.channel()
        val selectedChatName = presenter.getChannel()
        val messageFromIsEmpty = messageFrom.isNullOrBlank()
        val selectedChatNameIsEmpty = selectedChatName.isNullOrBlank()
        
        // With the messages screen already shown, it is rebuilt only when exactly one of the two
        // channels is blank, or both are set and differ. If both are blank, or the two channels
        // are equal, the current screen stays. For example, a message from "b" while "a" is open
        // opens "b", while a message from "a" leaves it alone.
        if ((messageFromIsEmpty && !selectedChatNameIsEmpty)
            || (!messageFromIsEmpty && selectedChatNameIsEmpty)
            || ((!messageFromIsEmpty && !selectedChatNameIsEmpty) && (messageFrom != selectedChatName)))
          showChannel(messageFrom)
      }
      else showChannel(garvidorMessage.channel())
      // This returns true whether or not the screen was switched, so onNewIntent never passes a
      // garvidor intent on to super.
      return true
    }
    return false
  }
  
  /**
   * Order matters here: the binding must exist before the toolbar and drawer toggle use it, and
   * attachView must run before handleIntent, whose showChannel talks to the presenter.
   */
  protected override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityChatBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbarBinding.root)
    drawerToggle = ActionBarDrawerToggle(
      this, binding.drawerLayout, binding.toolbarBinding.root,
      R.string.navigation_drawer_open, R.string.navigation_drawer_close
    )
    binding.drawerLayout.addDrawerListener(drawerToggle)
    drawerToggle.syncState()
    binding.navView.setCheckedItem(R.id.nav_messages)
    binding.navView.setNavigationItemSelectedListener(this)
  
    presenter.attachView(this)
    // Restores what onSaveInstanceState wrote; on a first start there is nothing to restore.
    if (savedInstanceState != null) {
      cameraUri = savedInstanceState.getParcelable("st_camera_uri")
      presenter.setChannelsCount(savedInstanceState.getInt("st_channels_count"))
    }
    // The return value is ignored here because there is no super call to fall back to.
    handleIntent(intent)
  }
  
  /**
   * Locks the drawer shut and swaps the drawer icon for an up arrow whose click runs
   * onBackPressed, which returns to the channel list; syncState redraws the toggle after the
   * change.
   */
  private fun enableBackButton() {
    binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    drawerToggle.isDrawerIndicatorEnabled = false
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    drawerToggle.toolbarNavigationClickListener = View.OnClickListener { onBackPressed() }
    drawerToggle.syncState()
  }
  
  /**
   * Reverses enableBackButton: unlocks the drawer, restores the drawer icon and drops the up click
   * listener.
   */
  private fun disableBackButton() {
    binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    drawerToggle.isDrawerIndicatorEnabled = true
    drawerToggle.toolbarNavigationClickListener = null
    drawerToggle.syncState()
  }
  
  /**
   * Each request code is handled in its own branch; a failed pick or capture shows a short toast
   * instead of the dialog.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      REQUEST_PICK_FILE -> {
        if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
          val uri = data.data
          Timber.d("Picked file URI: %s", uri.toString())
          // Holds any failure to persist read access; takePersistableUriPermission throws
          // SecurityException when the grant cannot be persisted, and then no dialog opens.
          var ex: SecurityException? = null
          try {
            contentResolver.takePersistableUriPermission(uri!!, Intent.FLAG_GRANT_READ_URI_PERMISSION)
          } catch (e: SecurityException) {
            ex = e
            Timber.e(e)
          }
          if (ex == null) {
            showAttachmentDialog(uri)
            return
          }
        }
        // Reached when the result is not OK, carries no URI, or the permission could not be
        // persisted.
        Toast.makeText(this, R.string.cant_pick, Toast.LENGTH_SHORT).show()
      }
      
      // The camera writes into cameraUri because of EXTRA_OUTPUT, so the returned data intent is
      // not read.
      REQUEST_TAKE_PICTURE -> {
        if (resultCode == Activity.RESULT_OK) {
          Timber.d("Captured picture URI: %s", cameraUri.toString())
          showAttachmentDialog(cameraUri)
          return
        }
        Toast.makeText(this, R.string.cant_take_picture, Toast.LENGTH_SHORT).show()
      }
      
      // A result under the storage code retries launchCamera whatever the result code is.
      REQUEST_STORAGE_PERMISSION -> launchCamera()
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }
  
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    // Only the first grant is checked because launchCamera asks for a single permission.
    if (requestCode == REQUEST_STORAGE_PERMISSION) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) launchCamera() else Toast.makeText(
        this, R.string.cant_take_picture, Toast.LENGTH_SHORT).show()
    }
    else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }
  
  private fun launchCamera() {
    try {
      // The app's own external files directory needs the write permission only before API 19
      // (KitKat). There, without it, this asks for it and returns; onRequestPermissionsResult
      // calls launchCamera again once access is granted.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
          && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
          REQUEST_STORAGE_PERMISSION)
        return
      }
      // The app's own pictures folder under external storage; it is created on demand.
      val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
      if (!storageDir.exists()) storageDir.mkdirs()
      // The current time in milliseconds is the prefix, and createTempFile adds its own unique
      // part before ".jpg", so each capture gets a new file.
      val image = File.createTempFile(
        System.currentTimeMillis().toString(), ".jpg", storageDir)
      // The authority is the package name plus ".fileprovider" and must match a provider this app
      // declares; the content URI lets the camera app write into a private file.
      cameraUri = FileProvider.getUriForFile(
        this, packageName + ".fileprovider", image)
      val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
      startActivityForResult(takePictureIntent, REQUEST_TAKE_PICTURE)
    } catch (ioException: IOException) {
      Logger.debug(ioException, ioException.message)
      Toast.makeText(this, "Missing write permission", Toast.LENGTH_LONG).show()
    } catch (activityNotFoundException: ActivityNotFoundException) {
      Logger.debug(activityNotFoundException, activityNotFoundException.message)
      Toast.makeText(this, "No camera apps available", Toast.LENGTH_LONG).show()
    }
  }
  
  private fun openFilePicker(mime: String) {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.type = "*/*"
    intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(mime))
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
    try {
      startActivityForResult(intent, REQUEST_PICK_FILE)
    } catch (activityNotFoundException: ActivityNotFoundException) {
      Logger.debug(activityNotFoundException, activityNotFoundException.message)
      Toast.makeText(this, "No picker apps available", Toast.LENGTH_LONG).show()
    }
  }
  
  /**
   * Gallery, text and PDF open the picker with their MIME types, camera starts a capture, and any
   * other source does nothing.
   */
  override fun onAttachmentSelected(source: AttachmentSourceType) {
    when (source) {
      AttachmentSourceType.GALLERY -> openFilePicker("image/*")
      AttachmentSourceType.CAMERA -> launchCamera()
      AttachmentSourceType.TEXT -> openFilePicker("text/plain")
      AttachmentSourceType.PDF -> openFilePicker("application/pdf")
      else -> {}
    }
  }
  
  /**
   * The messages item is already the current screen, so it only counts as handled; settings and
   * help start their activities, and unknown ids return false.
   */
  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    var menuItemHandled = false
    when (item.itemId) {
      R.id.nav_messages -> {
        menuItemHandled = true
      }
      R.id.nav_settings -> {
        startActivity(Intent(this, SettingsActivity::class.java))
        menuItemHandled = true
      }
      R.id.nav_help -> {
        startActivity(Intent(this, HelpActivity::class.java))
        menuItemHandled = true
      }
    }
    return menuItemHandled
  }
  
  /**
   * An open drawer is closed first; only a closed drawer leads to the screen check below.
   */
  override fun onBackPressed() {
    if (binding.drawerLayout.isDrawerOpen(binding.navView)) {
      binding.drawerLayout.closeDrawer(binding.navView)
    } else {
      val fragment: Fragment? = supportFragmentManager.findFragmentByTag(MESSAGES_FRAGMENT_TAG)
      // On the messages screen while channels exist, back returns to the channel list instead of
      // leaving the activity.
      if (presenter.hasChannels() && fragment != null) {
        showChannels()
      }
      else {
        super.onBackPressed()
      }
    }
  }
  
  /**
   * Inflates the messaging menu, which holds the support action handled in onOptionsItemSelected.
   */
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    if (!StringUtils.isBlank("")) {
      menuInflater.inflate(R.menu.messaging, menu)
      return true
    }
    return super.onCreateOptionsMenu(menu)
  }
  
  /**
   * The support action opens the email dialog; the home button is handled next.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_support -> {
        showSupportDialog()
        return true
      }
      // On the messages screen with channels, the up arrow acts like back; otherwise the drawer
      // icon is showing and this opens the drawer.
      android.R.id.home -> {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(MESSAGES_FRAGMENT_TAG)
        if (presenter.hasChannels() && fragment != null) {
          onBackPressed()
        } else {
          binding.drawerLayout.openDrawer(binding.navView)
        }
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }
  
  /**
   * Pairs with onPause: the receiver is registered again and the presenter reloads channels and
   * starts each time the screen comes to the front.
   */
  override fun onResume() {
    super.onResume()
    registerMessageReceiver()
    presenter.loadChannels()
    presenter.start()
  }
  
  /**
   * Matching needs one of these actions plus the package name as a category, so broadcasts without
   * that category are not delivered here.
   */
  private fun registerMessageReceiver() {
    val filter = IntentFilter()
    filter.addAction("com.garvidor.app.demo.action.MESSAGE_RECEIVED")
    filter.addAction("com.garvidor.app.demo.action.MESSAGE_RECEIVED_CONFIRMED")
    filter.addAction("com.garvidor.app.demo.action.MESSAGE_OPENED")
    filter.addAction("com.garvidor.app.demo.action.MESSAGE_OPENED_CONFIRMED")
    filter.addAction("com.garvidor.app.demo.action.MESSAGE_SENT")
    filter.addAction("com.garvidor.app.demo.action.MESSAGE_SENT_CONFIRMED")
    filter.addAction("com.garvidor.app.demo.action.SUGGEST_UPGRADE_GOOGLE_PLAY")
    filter.addAction("com.garvidor.app.demo.action.DISCONNECTED")
    filter.addAction("com.garvidor.app.demo.action.CONNECTED")
    filter.addAction("com.garvidor.app.demo.action.CONNECTING")
    filter.addAction("com.garvidor.app.demo.action.MULTIPLE_LOGIN")
    filter.addAction("com.garvidor.app.demo.action.AUTHENTICATION_FAILED")
    filter.addCategory(packageName)
    // The receiver only takes this app's own broadcasts; from API 33 it must say it is not exported.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(presenter.getReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
    else registerReceiver(presenter.getReceiver(), filter)
  }
  
  /**
   * Undoes onResume, and also closes the drawer so it is shut when the screen comes back.
   */
  override fun onPause() {
    // The presenter is stopped before the receiver goes away.
    presenter.stop()
    unregisterReceiver(presenter.getReceiver())
    if (binding.drawerLayout.isDrawerOpen(binding.navView)) binding.drawerLayout.closeDrawer(binding.navView)
    super.onPause()
  }
  
  /**
   * Clears the view given to the presenter in onCreate.
   */
  override fun onDestroy() {
    presenter.attachView(null)
    super.onDestroy()
  }
  
  /**
   * Connecting hides the disconnection banner and shows the indicator; connected hides both.
   */
  override fun showConnecting() {
    binding.disconnectionMessage.visibility = View.GONE
    binding.connectingIndicator.visibility = View.VISIBLE
  }
  
  /**
   * Shows the banner but leaves the connecting indicator as it was.
   */
  override fun showDisconnected() {
    showDisconnectionMessage()
  }
  
  private fun showDisconnectionMessage() {
    binding.disconnectionMessage.visibility = View.VISIBLE
  }
  
  override fun showConnected() {
    binding.disconnectionMessage.visibility = View.GONE
    binding.connectingIndicator.visibility = View.GONE
  }
  
  /**
   * The camera URI is saved even when null; getParcelable then restores null.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable("st_camera_uri", cameraUri)
    val count = presenter.getChannelsCount()
    // The count is saved only when known. A missing key reads back as 0 from getInt, so
    // setChannelsCount(0) follows on restore.
    if (count != null) outState.putInt("st_channels_count", count)
  }
  
  /**
   * Stores the number for the support email and shows it in the first drawer header, but only if
   * that header holds a TextView with this id.
   */
  override fun onMessage(userPhoneNumber: String) {
    this.userPhoneNumber = userPhoneNumber
    val textView = binding.navView.getHeaderView(0).findViewById<View>(R.id.userPhoneNumber)
    if (textView is TextView) {
      textView.text = getString(R.string.navigation_header_number, userPhoneNumber)
      textView.visibility = View.VISIBLE
    }
  }
  
  /**
   * The channel is stored in the presenter, not passed to the fragment; the up arrow is shown only
   * when there is a channel list to go back to.
   */
  override fun showChannel(channel: String?) {
    // The view may be asked to switch screens before onCreate has run
    if (!::binding.isInitialized) return
    presenter.setChannel(channel)
    supportFragmentManager.beginTransaction().replace(binding.content.id, MessagesFragment(), MESSAGES_FRAGMENT_TAG).commit()
    if (presenter.hasChannels()) enableBackButton()
    else disableBackButton()
  }
  
  /**
   * The channel list is the top screen, so the drawer icon comes back.
   */
  override fun showChannels() {
    if (!::binding.isInitialized) return
    supportFragmentManager.beginTransaction().replace(binding.content.id, MessagingFragment(), MESSAGING_FRAGMENT_TAG).commit()
    disableBackButton()
  }
  
  /**
   * finish removes this activity, so back from the login screen does not return here.
   */
  override fun onLoggedOut() {
    startActivity(Intent(this, LoginActivity::class.java))
    finish()
  }
  
  /**
   * The error code comes from the "error_code" extra, 0 if absent; the dialog's request code is 0.
   */
  override fun showGooglePlayServicesError(intent: Intent) {
    val code = intent.getIntExtra("error_code", 0)
    val apiAvailability = GoogleApiAvailability.getInstance()
    val dialog: Dialog = apiAvailability.getErrorDialog(this, code, 0)!!
    dialog.show()
  }
  
  /**
   * Shows a dialog with only an OK button, then the disconnection banner.
   */
  override fun showMultipleLoginError(context: Context) {
    AlertDialogs.showDialogWithResIds(this,
      R.string.multiple_login_error_title, R.string.multiple_login_error_message,
      R.string.ok, null, null, null,
      null, null)
    showDisconnectionMessage()
  }
  
  /**
   * The file name comes from the last path segment for file URIs, or from DISPLAY_NAME when a
   * content query returns exactly one row; otherwise it stays null.
   */
  private fun showAttachmentDialog(uri: Uri?) {
    val mime = contentResolver.getType(uri!!)
    var fileName: String? = null
    if (uri.scheme == "file") {
      fileName = uri.lastPathSegment
    } else if (uri.scheme == "content") {
      val returnCursor = contentResolver.query(uri, null, null, null, null)
      if (returnCursor != null && returnCursor.count == 1) {
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        returnCursor.moveToFirst()
        fileName = returnCursor.getString(nameIndex)
      }
      // The cursor is closed whether or not a name was read from it.
      if (returnCursor != null) {
        returnCursor.close()
      }
    }
    val inflater = LayoutInflater.from(this)
    val dialogView = inflater.inflate(R.layout.dialog_attach_confirm, null)
    val previewView = dialogView.findViewById<ImageView>(R.id.preview)!!
    // Images load into the preview on a black background, PDF and plain text get fixed icons, and
    // any other type leaves the preview empty.
    if (mime!!.startsWith("image")) {
      dialogView.findViewById<View>(R.id.preview_container)!!
        .setBackgroundColor(Color.BLACK)
      GlideAppHelper.with(this)
        .load(uri)
        .into(previewView)
    } else if (mime == "application/pdf") {
      previewView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pdf_icon))
    } else if (mime == "text/plain") {
      previewView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.txt_icon))
    }
    val fileNameView = dialogView.findViewById<TextView>(R.id.file_name)!!
    // A blank or missing name hides the name line instead of showing an empty one.
    if (!StringUtils.isBlank(fileName)) {
      fileNameView.text = fileName
    } else {
      fileNameView.visibility = View.GONE
    }
    // Confirming sends only while the messages screen is shown, using that fragment's original
    // message id with the URI.
    MaterialAlertDialogBuilder(this)
      .setTitle(R.string.dialog_attach_file_title)
      .setView(dialogView)
      .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
      .setPositiveButton(android.R.string.ok) { dialog, _ ->
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(MESSAGES_FRAGMENT_TAG)
        if (fragment is MessagesFragment) {
          presenter.sendAttachment(uri, fragment.getOriginalMessageId())
          dialog.dismiss()
        }
      }
      .show()
  }
  
  /**
   * A blank request shows a snackbar and sends nothing; otherwise an email intent is built with
   * the request text, a build line and the user's number.
   */
  private fun showSupportDialog() {
    val inflater = LayoutInflater.from(this)
    val dialogView = inflater.inflate(R.layout.dialog_support_email, null, false)
    val emailBody = dialogView.findViewById<TextInputLayout>(R.id.email_body)!!
    MaterialAlertDialogBuilder(this)
      .setTitle(R.string.dialog_support_title)
      .setView(dialogView)
      .setPositiveButton(R.string.garvidor_send) { _, _ ->
        val emailText = emailBody.editText!!.text
          .toString()
        if (StringUtils.isBlank(emailText)) {
          Snackbar.make(
            binding.constraintLayout,
            R.string.dialog_support_error_empty, Snackbar.LENGTH_LONG
          )
            .show()
        } else {
          val email = Intent(Intent.ACTION_SEND)
          email.type = "message/rfc822"
          email.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
          email.putExtra(Intent.EXTRA_SUBJECT, "Android Garvidor Messenger")
          email.putExtra(
            Intent.EXTRA_TEXT, "Your request:"
                + "\n" + emailText + "\n\n"
                + "Version 13.0.3 build 277"
                + "\n" + "Identifier: " + userPhoneNumber
          )
          // The email is started only if some app can handle the intent, which avoids
          // ActivityNotFoundException.
          if (email.resolveActivity(packageManager) != null) {
            startActivity(email)
          }
        }
      }
      .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
      .show()
  }
  
  /**
   * Shown only from API 23; OK and "do not ask" both clear the vendor prompt flag, and OK also
   * opens a web page in a browser.
   */
  override fun showMiuiPrompt(storageManager: PowerPromptPrefs) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AlertDialogs.showDialog(this,
        getString(R.string.disable_miui_dialog_title),
        getString(R.string.disable_miui_dialog_message),
        getString(R.string.ok),
        { _, _ ->
          storageManager.setAskVendorBatteryOptimizations(false)
          val intent = Intent(Intent.ACTION_VIEW)
          intent.data = Uri.parse("https://dontkillmyapp.com/xiaomi#user-solution-title")
          startActivity(intent)
        },
        getString(R.string.do_not_ask),
        { _, _ -> storageManager.setAskVendorBatteryOptimizations(false) },
        getString(R.string.cancel),
        { dialog, _ -> dialog.dismiss() })
    }
  }
  
  /**
   * Shown only from API 23; OK opens the battery optimization settings in a new, cleared task but
   * leaves the ask flag set, so only "do not ask" clears it.
   */
  override fun showBatteryPrompt(storageManager: PowerPromptPrefs) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) AlertDialogs.showDialog(this,
      getString(R.string.battery_optimization_dialog_title),
      getString(R.string.battery_optimization_dialog_message,
        getString(R.string.app_name)),
      getString(R.string.ok),
      { _, _ ->
        val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
      },
      getString(R.string.do_not_ask),
      { _, _ -> storageManager.setAskBatteryOptimizations(false) },
      getString(R.string.cancel),
      { dialog, _ -> dialog.dismiss() })
  }
  
  /**
   * With a channel, the bar gets the primary color and the channel name as its title.
   */
  override fun showTitle(channel: String?) {
    val actionBar = supportActionBar ?: return
    if (!StringUtils.isBlank(channel)) {
      actionBar.setBackgroundDrawable(
        ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))
      title = channel
    } else {
      // getIdentifier looks up a drawable named toolbar_background at runtime and returns 0 if
      // none exists; when found, the title is cleared and the drawable used, otherwise the list
      // title and primary color are used.
      val toolbarId = resources.getIdentifier("toolbar_background", "drawable", packageName)
      if (toolbarId != 0) {
        title = null
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.toolbar_background))
      } else {
        actionBar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))
        setTitle(R.string.message_list_title)
      }
    }
  }
  
  /**
   * Does nothing if notifications are already allowed; otherwise it explains and links to this
   * app's settings when a rationale is due, or asks directly through the launcher.
   */
  @TargetApi(Build.VERSION_CODES.TIRAMISU)
  override fun requestNotificationPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
      != PackageManager.PERMISSION_GRANTED) {
      if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
        AlertDialogs.showDialogWithResIds(this,
          R.string.post_notifications_title,
          R.string.post_notifications_message,
          R.string.post_notifications_settings_action,
          {dialog, _ ->
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
            dialog.dismiss()
          },
          null, null,
          R.string.cancel,
          {dialog, _ -> dialog.dismiss() })
      } else permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
  }
  
  /**
   * Offers a retry through the presenter or a logout, which the presenter handles with this
   * activity.
   */
  override fun showAuthenticationError() {
    AlertDialogs.showDialogWithResIds(this,
      R.string.disconnection_title,
      R.string.disconnection_message,
      R.string.retry,
      {_, _ -> presenter.retry() },
      null, null,
      R.string.logout_button,
      {_, _ -> presenter.logout(this) })
  }
  
  /**
   * From API 23, OK opens the overlay permission screen for this package in a new, cleared task.
   */
  override fun showOverlayPermissionDialog() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AlertDialogs.showDialogWithResIds(
        this,
        R.string.modal_notification_title,
        R.string.modal_notification_message,
        R.string.ok,
        {_, _ ->
          val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
          intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
              Intent.FLAG_ACTIVITY_CLEAR_TASK
          startActivity(intent)
        }, null, null,
        R.string.cancel,
        {dialog, _ -> dialog.dismiss() })
    }
  }
}

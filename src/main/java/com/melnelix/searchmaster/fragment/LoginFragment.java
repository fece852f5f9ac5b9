/*
 * Shows a phone-and-password login form, posts the credentials on a background thread and handles
 * the reply on the UI thread. onCreateView inflates the layout, binds the views and sets the
 * activity title. initView then makes the fragment the click listener for the login button and the
 * forgot-password text. On a zero error number, the fragment does one of two things. If the
 * hosting intent carries a known backTag, it replaces the content area with that page and passes
 * on blog_id; if there is no backTag, it starts MainActivity. It then records the logged-in role
 * in preferences. The forgot-password link swaps in a ResetPasswordFragment.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录fragment
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.tv_fragment_forgetpassword)
    TextView tvFragmentForgetpassword;
    @Bind(R.id.bt_fragment_use)
    Button btFragmentUse;
    @Bind(R.id.et_fragment_password)
    EditText etFragmentPassword;
    @Bind(R.id.et_fragment_phone)
    EditText etFragmentPhone;
    private String password;
    private String phoneNum;
    private String s;
    /**
     * Passed as the tag argument to ResetPasswordFragment when the user follows the
     * forgot-password link.
     */
    private final String FORGET_PASSWORD = "find_password";
    //从详细资料页、评论页回到登录页面后传来的backTag
    private final String BACKFAV = "backToFav";
    private final String BACKCOMMENT = "backToComment";
    /**
     * Created on the first forgot-password tap and reused for later taps.
     */
    private ResetPasswordFragment resetPasswordFragment;
    private boolean etPhoneisFocus;
    private boolean etPasswodFocus;
    private LinearLayout linearLayout;
    private ScrollView scrollView;
    private int mLastY;
    private final String BACKTOASTROMATERFAV = "backToAstroMaterFav";
    private String BACKTOTARORCOMMENT = "backToTarorComment";
    /**
     * Used twice: sent to MainActivity as login_category, and stored under login_body after a
     * successful login.
     */
    private final String USER = "user";

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Must run before initView, which sets listeners on the bound button and text view; before
        // binding those fields are still null.
        ButterKnife.bind(this, view);
        ((UniversalActivity) getActivity()).tvShowName.setText(getString(R.string.login));

        initView(view);

        return view;
    }

    private void initView(View view) {
        btFragmentUse.setOnClickListener(this);
        tvFragmentForgetpassword.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. The login reply handler does not depend on them; it checks
        // getActivity() instead.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun for every click and committed at the end of the method. Only the
        // forgot-password branch adds an operation to it.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.bt_fragment_use:
                //登录
                String loginUrl = Config.baseUrl + Config.url_login;
                // These locals are read later by the worker thread. The local password shadows the
                // field of the same name.
                String phone_number = etFragmentPhone.getText().toString();
                String password = etFragmentPassword.getText().toString();
                // Both inputs must be non-empty. Input made only of spaces counts as non-empty and
                // is sent as typed.
                if (phone_number.length() > 0 && password.length() > 0) {
                    //开启线程访问网络
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The map keys are the form parameter names the login request is
                            // posted with.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("phone_number", phone_number);
                            map.put("password", password);
                            // Runs on the worker thread because the post blocks. A null or empty
                            // reply skips all handling, so the user sees no message.
                            byte[] all = HttpClientHelper.doPostSubmitWithCookie(v.getContext(), loginUrl, map);
                            if (all != null && all.length > 0) {
                                // Kept in a local of this thread, so a second tap's reply cannot
                                // overwrite it before the UI-thread runnable below reads it.
                                final String s = new String(all);
                                System.out.println("===loginCheck.s=" + s);
                                // The clicked view's context is cast to Activity to reach
                                // runOnUiThread. The reply handling must run there because it
                                // shows toasts and changes fragments.
                                Activity context = (Activity) v.getContext();

                                //开启UI线程
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 用户已离开登录页
                                        if (getActivity() == null) return;
                                        // parseJson pulls the error number out of the reply. 0
                                        // means success, 101 and 102 each get their own toast, and
                                        // every other value is reported as a wrong password.
                                        int errNum = JsonParseForErrNum.parseJson(getActivity(), s);
                                        if (errNum == 0) {
                                            Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();

                                            //当登录成功时,判断是否有backTag,如果有,则回到当前tag页面
                                            String backTag = getActivity().getIntent().getStringExtra("backTag");
                                            System.out.println("====登录后的backTag=" + backTag);
                                            String blogId = getActivity().getIntent().getStringExtra("blog_id");
                                            // Each known backTag maps to exactly one fragment,
                                            // which gets the same blog_id argument and replaces
                                            // the content area. commitAllowingStateLoss lets the
                                            // replace proceed even if the activity has already
                                            // saved its state.
                                            if (BACKFAV.equals(backTag)) {
                                                BlogShowFragment blogShowFragment = new BlogShowFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("blog_id", blogId);
                                                blogShowFragment.setArguments(bundle);
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_show, blogShowFragment).commitAllowingStateLoss();

                                            } else if (BACKCOMMENT.equals(backTag)) {
                                                BlogCommentFragment blogCommentFragment = new BlogCommentFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("blog_id", blogId);
                                                blogCommentFragment.setArguments(bundle);
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_show, blogCommentFragment).commitAllowingStateLoss();
                                            } else if (BACKTOASTROMATERFAV.equals(backTag)) {
                                                AstroArticleShowFragment fragment = new AstroArticleShowFragment();
                                                Bundle arguments = new Bundle();
                                                arguments.putString("blog_id", blogId);
                                                fragment.setArguments(arguments);
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_show, fragment).commitAllowingStateLoss();
                                            } else if (BACKTOTARORCOMMENT.equals(backTag)) {
                                                ArticleCommentFragment fragment = new ArticleCommentFragment();
                                                Bundle arguments = new Bundle();
                                                arguments.putString("blog_id", blogId);
                                                fragment.setArguments(arguments);
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_show, fragment).commitAllowingStateLoss();
                                            } else if (backTag == null) {
                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                intent.putExtra("login_category", USER);
                                                startActivity(intent);
                                            }
                                            // Written after every successful login whatever the
                                            // backTag: key login_body in preferences file c.
                                            // commit writes synchronously on the UI thread.
                                            getActivity().getSharedPreferences("c", Context.MODE_PRIVATE).edit().putString("login_body", USER).commit();
                                        } else if (errNum == 101) {
                                            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                                        } else if (errNum == 102) {
                                            Toast.makeText(getActivity(), "该手机号尚未注册", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    Toast.makeText(getActivity(), "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_fragment_forgetpassword:
                // Created lazily. setArguments below replaces its tag bundle on every tap.
                if (resetPasswordFragment == null) {
                    resetPasswordFragment = new ResetPasswordFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("tag", FORGET_PASSWORD);
                resetPasswordFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.ll_fragment_show, resetPasswordFragment);
                break;
        }
        // Commits the transaction begun at the top. For the login button it carries no operation;
        // the login work continues on its own thread.
        fragmentTransaction.commit();
    }

}

package com.evrilin.magasin;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int accent_dark = 2131034138;
        public static int badge_bg = 2131034147;
        public static int border = 2131034148;
        public static int gray = 2131034209;
        public static int green = 2131034210;
        public static int ic_launcher_background = 2131034213;
        public static int light_bg = 2131034214;
        public static int orange = 2131034871;
        public static int orange_dark = 2131034872;
        public static int orange_light = 2131034873;
        public static int primary = 2131034874;
        public static int primary_dark = 2131034875;
        public static int primary_light = 2131034878;
        public static int red = 2131034885;
        public static int surface = 2131034892;
        public static int text_primary = 2131034899;
        public static int text_secondary = 2131034900;
        public static int white = 2131034903;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_badge_promo = 2131165306;
        public static int bg_badge_white = 2131165307;
        public static int bg_btn_orange_round = 2131165308;
        public static int bg_btn_outline_round = 2131165309;
        public static int bg_cat_normal = 2131165310;
        public static int bg_cat_selected = 2131165311;
        public static int bg_circle_primary = 2131165312;
        public static int bg_circle_white = 2131165313;
        public static int bg_input = 2131165314;
        public static int bg_search_bar = 2131165315;
        public static int ic_launcher_background = 2131165339;
        public static int ic_launcher_foreground = 2131165340;
        public static int ic_placeholder = 2131165348;
        public static int selector_nav_item = 2131165423;

        private drawable() {
        }
    }

    public static final class id {
        public static int banner_promos = 2131230807;
        public static int bottom_nav = 2131230815;
        public static int btn_ajouter = 2131230820;
        public static int btn_ajouter_panier = 2131230821;
        public static int btn_appeler = 2131230822;
        public static int btn_cart_moins = 2131230823;
        public static int btn_cart_plus = 2131230824;
        public static int btn_cart_supprimer = 2131230825;
        public static int btn_commander = 2131230826;
        public static int btn_confirmer = 2131230827;
        public static int btn_email_direct = 2131230828;
        public static int btn_envoyer = 2131230829;
        public static int btn_login = 2131230830;
        public static int btn_logout = 2131230831;
        public static int btn_mes_commandes = 2131230832;
        public static int btn_moins = 2131230833;
        public static int btn_plus = 2131230834;
        public static int btn_publier_avis = 2131230835;
        public static int btn_register = 2131230836;
        public static int btn_retour_produit = 2131230837;
        public static int btn_service_client = 2131230838;
        public static int btn_soumettre = 2131230839;
        public static int btn_voir_catalogue = 2131230840;
        public static int et_adresse = 2131230923;
        public static int et_avis_commentaire = 2131230924;
        public static int et_avis_email = 2131230925;
        public static int et_avis_nom = 2131230926;
        public static int et_code_produit = 2131230927;
        public static int et_commande = 2131230928;
        public static int et_description = 2131230929;
        public static int et_em = 2131230930;
        public static int et_email = 2131230931;
        public static int et_email_cmd = 2131230932;
        public static int et_fn = 2131230933;
        public static int et_ln = 2131230934;
        public static int et_message = 2131230935;
        public static int et_nom = 2131230936;
        public static int et_nom_produit = 2131230937;
        public static int et_ph = 2131230938;
        public static int et_pw = 2131230939;
        public static int et_pwd = 2131230940;
        public static int et_recherche = 2131230941;
        public static int et_sujet = 2131230942;
        public static int et_tel = 2131230943;
        public static int et_ville = 2131230944;
        public static int fragment_container = 2131230962;
        public static int iv_cart_photo = 2131230997;
        public static int iv_logo = 2131230998;
        public static int iv_produit = 2131230999;
        public static int ll_cmd_items = 2131231012;
        public static int ll_commandes = 2131231013;
        public static int ll_payment_methods = 2131231014;
        public static int nav_accueil = 2131231075;
        public static int nav_catalogue = 2131231076;
        public static int nav_compte = 2131231077;
        public static int nav_panier = 2131231078;
        public static int panel_login = 2131231118;
        public static int panel_register = 2131231119;
        public static int progress_bar = 2131231135;
        public static int rating_bar = 2131231139;
        public static int rg_motif = 2131231144;
        public static int rg_priorite = 2131231145;
        public static int rv_avis = 2131231152;
        public static int rv_categories = 2131231153;
        public static int rv_panier = 2131231154;
        public static int rv_produits = 2131231155;
        public static int rv_promos = 2131231156;
        public static int rv_vedettes = 2131231157;
        public static int spinner_categorie = 2131231198;
        public static int swipe_refresh = 2131231220;
        public static int tab_auth = 2131231222;
        public static int toolbar = 2131231257;
        public static int tv_avis_comment = 2131231272;
        public static int tv_avis_date = 2131231273;
        public static int tv_avis_error = 2131231274;
        public static int tv_avis_nom = 2131231275;
        public static int tv_avis_stars = 2131231276;
        public static int tv_avis_success = 2131231277;
        public static int tv_avis_vide = 2131231278;
        public static int tv_badge_promo = 2131231279;
        public static int tv_cart_nom = 2131231280;
        public static int tv_cart_prix = 2131231281;
        public static int tv_cart_quantite = 2131231282;
        public static int tv_cart_sous_total = 2131231283;
        public static int tv_cat_count = 2131231284;
        public static int tv_cat_nom = 2131231285;
        public static int tv_categorie = 2131231286;
        public static int tv_cmd_adresse = 2131231287;
        public static int tv_cmd_date = 2131231288;
        public static int tv_cmd_num = 2131231289;
        public static int tv_cmd_paiement = 2131231290;
        public static int tv_cmd_statut = 2131231291;
        public static int tv_cmd_total = 2131231292;
        public static int tv_count = 2131231293;
        public static int tv_description = 2131231294;
        public static int tv_email_profil = 2131231295;
        public static int tv_err_login = 2131231296;
        public static int tv_err_reg = 2131231297;
        public static int tv_error = 2131231298;
        public static int tv_frais_livraison = 2131231299;
        public static int tv_livraison_info = 2131231300;
        public static int tv_nb_avis = 2131231301;
        public static int tv_nom = 2131231302;
        public static int tv_nom_profil = 2131231303;
        public static int tv_non_connecte = 2131231304;
        public static int tv_note_moyenne = 2131231305;
        public static int tv_ok_reg = 2131231306;
        public static int tv_panier_vide = 2131231307;
        public static int tv_prix = 2131231308;
        public static int tv_prix_original = 2131231309;
        public static int tv_promo_count = 2131231310;
        public static int tv_quantite = 2131231311;
        public static int tv_sous_total = 2131231312;
        public static int tv_success = 2131231313;
        public static int tv_total = 2131231314;
        public static int tv_total_commande = 2131231315;
        public static int tv_vide = 2131231316;
        public static int view_auth = 2131231323;
        public static int view_profil = 2131231325;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_checkout = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_mes_commandes = 2131427358;
        public static int activity_produit_detail = 2131427359;
        public static int activity_promotions = 2131427360;
        public static int activity_retour_produit = 2131427361;
        public static int activity_service_client = 2131427362;
        public static int activity_splash = 2131427363;
        public static int bottom_nav_menu = 2131427364;
        public static int fragment_catalogue = 2131427381;
        public static int fragment_compte = 2131427382;
        public static int fragment_home = 2131427383;
        public static int fragment_panier = 2131427384;
        public static int item_avis = 2131427387;
        public static int item_cart = 2131427388;
        public static int item_categorie = 2131427389;
        public static int item_commande = 2131427390;
        public static int item_produit = 2131427391;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int base_url = 2131755038;
        public static int btn_ajouter_panier = 2131755045;
        public static int btn_commander = 2131755046;
        public static int btn_connexion = 2131755047;
        public static int btn_inscription = 2131755048;
        public static int currency = 2131755060;
        public static int hint_adresse = 2131755067;
        public static int hint_email = 2131755068;
        public static int hint_nom = 2131755069;
        public static int hint_password = 2131755070;
        public static int hint_prenom = 2131755071;
        public static int hint_recherche = 2131755072;
        public static int hint_tel_livraison = 2131755073;
        public static int hint_telephone = 2131755074;
        public static int hint_ville = 2131755075;
        public static int label_non_connecte = 2131755078;
        public static int label_panier_vide = 2131755079;
        public static int label_total = 2131755080;
        public static int label_tous = 2131755081;
        public static int nav_accueil = 2131755182;
        public static int nav_catalogue = 2131755183;
        public static int nav_compte = 2131755184;
        public static int nav_panier = 2131755185;
        public static int tagline = 2131755198;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_SIAMAMAGASIN = 2131820664;
        public static int Btn_Orange = 2131820832;
        public static int Btn_Outline = 2131820833;
        public static int Input_EVRILIN = 2131820837;
        public static int Theme_EvrilinMagasin = 2131821176;
        public static int Theme_EvrilinMagasin_Splash = 2131821177;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951618;

        private xml() {
        }
    }
}
